package syrodor.chemistry;

/**
 * An amount of a species in a solution.
 */
public class SpeciesNode {

	private final Species archetype;
	private double moles;

	public SpeciesNode(Species archetype, double moles) {
		this.archetype = archetype;
		this.moles = moles;
	}

	public Species getArchetype() {
		return archetype;
	}

	public double getMoles() {
		return moles;
	}

	void setMoles(double moles) {
		this.moles = moles;
	}

	/** In g. */
	public double getWeight() {
		return moles * archetype.getMolecularWeight();
	}

	/** In L. */
	public double getVolume() {
		return getWeight() / archetype.getDensity() / 1000;
	}
}
