package syrodor.chemistry;

import java.awt.Color;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionEvent.EventType;
import syrodor.chemistry.event.SolutionListener;
import syrodor.chemistry.solutionmodeler.BoilingPointSolutionModeler;
import syrodor.chemistry.solutionmodeler.FreezingPointSolutionModeler;
import syrodor.chemistry.solutionmodeler.LiquidVolumeSolutionModeler;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;
import syrodor.chemistry.solutionmodeler.SpecificHeatSolutionModeler;
import syrodor.chemistry.solutionmodeler.WeightSolutionModeler;
import syrodor.chemistry.thermal.LogicalBunsenBurner;

/**
 * The contents of a vessel: amounts of species at a temperature (K). Its reactions come to
 * equilibrium through the knowledgebase. An insulated solution keeps the heat of its reactions;
 * one that is not gives it to the room and stays at its temperature. A thermal source heats
 * either.
 */
public class Solution implements Cloneable {

	private static final Color LIQUID = new Color(200, 225, 255);
	private static final Color SOLID = new Color(240, 240, 240);

	private String name;
	private String description;
	private double temperature;
	private Vector<SpeciesNode> species;
	private LogicalFlask vessel;
	private boolean insulated;
	private Object container;
	private LogicalBunsenBurner thermal;
	/** When the heat of the thermal source was last taken in. */
	private long heated;
	private Vector<SolutionListener> listeners = new Vector<>();

	/**
	 * volume: when above 0, the solvent is made up so that the liquid fills that many litres.
	 */
	public Solution(String name, String description, double temperature, double volume,
			Vector<SpeciesNode> species, LogicalFlask vessel, boolean insulated) {
		this.name = name;
		this.description = description;
		this.temperature = temperature;
		this.species = species;
		this.vessel = vessel;
		this.insulated = insulated;
		if (volume > 0) {
			Species solvent = KnowledgebaseManager.getSpecies(SolventSolutionModeler.getSolvent());
			SpeciesNode node = getNode(solvent, true);
			node.setMoles(0);
			node.setMoles((volume - getLiquidVolume()) * 1000 * solvent.getDensity()
					/ solvent.getMolecularWeight());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		Solution original = clone();
		this.name = name;
		fire(EventType.NAME, original, null, 0);
	}

	public String getDescription() {
		return description;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		Solution original = clone();
		this.temperature = temperature;
		if (original.temperature != temperature)
			fire(EventType.INSULATION, original, null, 0);
	}

	public boolean getInsulated() {
		return insulated;
	}

	public void setInsulated(boolean insulated) {
		Solution original = clone();
		this.insulated = insulated;
		if (original.insulated != insulated)
			fire(EventType.INSULATION, original, null, 0);
	}

	public LogicalFlask getVessel() {
		return vessel;
	}

	/** The vessel's, in L. */
	public double getMaximumVolume() {
		return vessel.getMaximumVolume();
	}

	/** What shows this solution on screen. */
	public Object getContainer() {
		return container;
	}

	public void setContainer(Object container) {
		this.container = container;
	}

	public LogicalBunsenBurner getThermal() {
		return thermal;
	}

	/** The source that heats this solution, or null; its heat counts from now on. */
	public void setThermal(LogicalBunsenBurner thermal) {
		this.thermal = thermal;
		heated = System.currentTimeMillis();
	}

	public void addSolutionListener(SolutionListener l) {
		listeners.add(l);
	}

	public void removeSolutionListener(SolutionListener l) {
		listeners.remove(l);
	}

	public int getSpeciesCount() {
		return species.size();
	}

	public SpeciesNode getSpeciesAt(int index) {
		return species.get(index);
	}

	public int getSolidCount() {
		return solids().size();
	}

	public SpeciesNode getSolidAt(int index) {
		return solids().get(index);
	}

	/** In g. */
	public double getWeight() {
		return WeightSolutionModeler.getWeight(this);
	}

	/** The liquid and the solids, in L. */
	public double getVolume() {
		double volume = getLiquidVolume();
		for (SpeciesNode n : solids())
			volume += n.getVolume();
		return volume;
	}

	/** In L. */
	public double getLiquidVolume() {
		return LiquidVolumeSolutionModeler.getLiquidVolume(this);
	}

	public Color getColor() {
		return mean(false, LIQUID);
	}

	public Color getSolidColor() {
		return mean(true, SOLID);
	}

	/** "id:concentration M" for each species, "id:amount mol" for the solids. */
	public String getSpeciesConcentrationString() {
		StringBuilder b = new StringBuilder();
		double volume = getLiquidVolume();
		for (SpeciesNode n : species) {
			boolean solid = n.getArchetype().isSolid();
			b.append(b.length() > 0 ? ", " : "").append(n.getArchetype().getId()).append(':')
					.append(String.format(Locale.US, "%.4g",
							solid ? n.getMoles() : n.getMoles() / volume))
					.append(solid ? " mol" : " M");
		}
		return b.toString();
	}

	/** A copy with its own species; it has no listeners and no thermal source. */
	@Override
	public Solution clone() {
		try {
			Solution s = (Solution) super.clone();
			s.species = new Vector<>();
			for (SpeciesNode n : species)
				s.species.add(new SpeciesNode(n.getArchetype(), n.getMoles()));
			s.listeners = new Vector<>();
			s.thermal = null;
			return s;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Pours volume L of source into this solution: that share of each of its species moves here,
	 * the heat of both mixes, and the result comes to equilibrium. A volume within a picolitre of
	 * what source holds, as its volume read from the moles may differ in the last digits, empties it.
	 */
	public void mix(Solution source, double volume) {
		Solution original = clone(), sourceOriginal = source.clone();
		double share = volume >= source.getVolume() - 1e-12 ? 1 : volume / source.getVolume();
		double capacity = heatCapacity(), added = share * source.heatCapacity();
		if (capacity + added > 0)
			temperature = (capacity * temperature + added * source.temperature)
					/ (capacity + added);
		for (SpeciesNode n : source.species) {
			SpeciesNode here = getNode(n.getArchetype(), true);
			here.setMoles(here.getMoles() + share * n.getMoles());
			n.setMoles(n.getMoles() - share * n.getMoles());
		}
		source.species.removeIf(n -> n.getMoles() <= 0);
		equilibrate();
		source.fire(EventType.CONTENTS, sourceOriginal, this, volume);
		fire(EventType.MIX, original, source, volume);
	}

	/**
	 * Takes in the heat of the thermal source since the last call (power times the time passed),
	 * then brings the reactions to equilibrium at the temperature, between the freezing and the
	 * boiling point.
	 */
	public void findEquilibrium() {
		Solution original = clone();
		long now = System.currentTimeMillis();
		double capacity = heatCapacity();
		if (thermal != null && capacity > 0)
			temperature = limit(temperature + thermal.getPower() * (now - heated) / 1000 / capacity);
		heated = now;
		equilibrate();
		fire(EventType.CONTENTS, original, null, 0);
	}

	/** In kJ/K. */
	private double heatCapacity() {
		return getWeight() * SpecificHeatSolutionModeler.getSpecificHeat(this) / 1000;
	}

	private double limit(double t) {
		return Math.max(FreezingPointSolutionModeler.getFreezingPoint(this),
				Math.min(BoilingPointSolutionModeler.getBoilingPoint(this), t));
	}

	/** Brings every reaction to equilibrium; an insulated solution takes their heat. */
	private void equilibrate() {
		for (int pass = 0; pass < 50; pass++) {
			double heat = react(), capacity = heatCapacity();
			if (!insulated || capacity <= 0)
				break;
			double before = temperature;
			temperature = limit(temperature - heat / capacity);
			if (Math.abs(temperature - before) < 1e-6)
				break;
		}
		species.removeIf(n -> n.getMoles() <= 0);
	}

	/**
	 * Newton steps on the extents of the reactions that can go until none is driven; returns the
	 * heat they took in, kJ.
	 */
	private double react() {
		double heat = 0;
		for (int iteration = 0; iteration < 100 && getLiquidVolume() > 0; iteration++) {
			double volume = getLiquidVolume(), worst = 0;
			boolean moved = false;
			Vector<Reaction> active = new Vector<>();
			Vector<SpeciesNode[]> nodes = new Vector<>();
			Vector<Double> drives = new Vector<>();
			for (Reaction r : KnowledgebaseManager.getReactions()) {
				SpeciesNode[] n = nodesOf(r);
				if (n == null)
					continue;
				double lnK = r.lnK(temperature), drive = r.drive(n, 0, volume, lnK);
				// a dissolved species that is gone: this reaction alone makes some first
				if (Double.isInfinite(drive)) {
					heat += advance(r, n, r.extent(n, volume, lnK));
					moved = true;
				}
				if (!r.blocked(n, drive)) {
					active.add(r);
					nodes.add(n);
					drives.add(drive);
					worst = Math.max(worst, Math.abs(drive));
				}
			}
			// the drives read before that are out of date: read them all again
			if (moved)
				continue;
			if (worst < 1e-9)
				break;
			// the drives' derivatives: sums of nu * nu / moles over the dissolved species
			int m = active.size();
			double[][] a = new double[m][m + 1];
			for (int r = 0; r < m; r++) {
				a[r][m] = -drives.get(r);
				Reaction reaction = active.get(r);
				for (int i = 0; i < reaction.nu.length; i++)
					if (reaction.dissolved(i))
						for (int c = 0; c < m; c++)
							a[r][c] += reaction.nu[i] * active.get(c).coefficient(reaction.species[i])
									/ nodes.get(r)[i].getMoles();
			}
			double[] step = solve(a);
			if (step == null)
				break;
			// the step is shortened so that no dissolved species falls by more than 90 % and no
			// other one below 0
			Map<SpeciesNode, Double> changes = new IdentityHashMap<>();
			double stepHeat = 0;
			for (int r = 0; r < m; r++) {
				stepHeat += step[r] * active.get(r).enthalpy;
				for (int i = 0; i < nodes.get(r).length; i++)
					changes.merge(nodes.get(r)[i], active.get(r).nu[i] * step[r], Double::sum);
			}
			double scale = 1;
			for (Map.Entry<SpeciesNode, Double> c : changes.entrySet())
				if (c.getValue() < 0)
					scale = Math.min(scale, (c.getKey().getArchetype().isDissolved() ? 0.9 : 1)
							* c.getKey().getMoles() / -c.getValue());
			heat += scale * stepHeat;
			for (Map.Entry<SpeciesNode, Double> c : changes.entrySet())
				c.getKey().setMoles(Math.max(0, c.getKey().getMoles() + scale * c.getValue()));
		}
		return heat;
	}

	/** Moves the reaction on by the extent; returns the heat it took in, kJ. */
	private double advance(Reaction r, SpeciesNode[] nodes, double extent) {
		for (int i = 0; i < nodes.length; i++)
			nodes[i].setMoles(Math.max(0, nodes[i].getMoles() + r.nu[i] * extent));
		return extent * r.enthalpy;
	}

	/** Solves a x = b, b being the last column of a; null when a is singular. */
	private static double[] solve(double[][] a) {
		int m = a.length;
		for (int c = 0; c < m; c++) {
			int pivot = c;
			for (int r = c + 1; r < m; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			double[] row = a[c];
			a[c] = a[pivot];
			a[pivot] = row;
			if (a[c][c] == 0)
				return null;
			for (int r = c + 1; r < m; r++)
				for (int k = m; k >= c; k--)
					a[r][k] -= a[r][c] / a[c][c] * a[c][k];
		}
		double[] x = new double[m];
		for (int r = m - 1; r >= 0; r--) {
			x[r] = a[r][m];
			for (int k = r + 1; k < m; k++)
				x[r] -= a[r][k] * x[k];
			x[r] /= a[r][r];
		}
		return x;
	}

	/** The nodes of the reaction's species, or null when neither side is all here. */
	private SpeciesNode[] nodesOf(Reaction r) {
		boolean forward = true, backward = true;
		for (int i = 0; i < r.species.length; i++) {
			SpeciesNode n = getNode(r.species[i], false);
			boolean here = n != null && n.getMoles() > 0;
			if (r.nu[i] < 0)
				forward &= here;
			else
				backward &= here;
		}
		if (!forward && !backward)
			return null;
		SpeciesNode[] nodes = new SpeciesNode[r.species.length];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = getNode(r.species[i], true);
		return nodes;
	}

	private SpeciesNode getNode(Species s, boolean create) {
		for (SpeciesNode n : species)
			if (n.getArchetype().getId().equals(s.getId()))
				return n;
		if (!create)
			return null;
		SpeciesNode n = new SpeciesNode(s, 0);
		species.add(n);
		return n;
	}

	private Vector<SpeciesNode> solids() {
		Vector<SpeciesNode> solids = new Vector<>();
		for (SpeciesNode n : species)
			if (n.getArchetype().isSolid())
				solids.add(n);
		return solids;
	}

	/** The mole-weighted mean colour of the coloured solids, or of the other species. */
	private Color mean(boolean solid, Color none) {
		double moles = 0, r = 0, g = 0, b = 0;
		for (SpeciesNode n : species) {
			Color c = n.getArchetype().getColor();
			if (c != null && n.getArchetype().isSolid() == solid) {
				moles += n.getMoles();
				r += n.getMoles() * c.getRed();
				g += n.getMoles() * c.getGreen();
				b += n.getMoles() * c.getBlue();
			}
		}
		return moles > 0 ? new Color((int) (r / moles), (int) (g / moles), (int) (b / moles)) : none;
	}

	private void fire(EventType type, Solution original, Solution other, double volume) {
		SolutionEvent se = new SolutionEvent(this, type, original, other, volume);
		for (SolutionListener l : new Vector<>(listeners))
			l.solutionChanged(se);
	}
}
