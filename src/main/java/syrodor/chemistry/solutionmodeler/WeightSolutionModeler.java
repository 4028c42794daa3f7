package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;

/**
 * The weight in g: the sum of the species' masses, or, when MODELLER property="weight"
 * density="&lt;g/mL&gt;" gives a density, the liquid volume at that density plus the solids.
 */
public class WeightSolutionModeler {

	private static double density;

	static {
		setDefault();
	}

	public static void setDefault() {
		density = Double.NaN;
	}

	public static void loadProperties(Properties p) {
		density = Double.parseDouble(p.getProperty("density", "NaN"));
	}

	public static double getWeight(Solution s) {
		boolean byDensity = !Double.isNaN(density);
		double weight = byDensity ? density * s.getLiquidVolume() * 1000 : 0;
		for (int i = 0; i < s.getSpeciesCount(); i++) {
			SpeciesNode n = s.getSpeciesAt(i);
			if (!byDensity || n.getArchetype().isSolid())
				weight += n.getWeight();
		}
		return weight;
	}
}
