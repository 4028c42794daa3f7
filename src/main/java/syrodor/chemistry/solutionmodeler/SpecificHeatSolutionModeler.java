package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;

/**
 * The specific heat in J/(g K): the mass-weighted mean of the species' own, or the same value for
 * every solution when MODELLER property="specificHeat" value="..." gives one.
 */
public class SpecificHeatSolutionModeler {

	private static double value;

	static {
		setDefault();
	}

	public static void setDefault() {
		value = Double.NaN;
	}

	public static void loadProperties(Properties p) {
		value = Double.parseDouble(p.getProperty("value", "NaN"));
	}

	public static double getSpecificHeat(Solution s) {
		if (!Double.isNaN(value))
			return value;
		double mass = 0, heat = 0;
		for (int i = 0; i < s.getSpeciesCount(); i++) {
			SpeciesNode n = s.getSpeciesAt(i);
			mass += n.getWeight();
			heat += n.getWeight() * n.getArchetype().getSpecificHeat();
		}
		return mass > 0 ? heat / mass : 0;
	}
}
