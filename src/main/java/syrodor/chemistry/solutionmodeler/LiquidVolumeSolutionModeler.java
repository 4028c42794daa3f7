package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;

/**
 * The liquid volume in L: the volume of the liquid species, and also of the dissolved ones when
 * MODELLER property="liquidVolume" solutes="true".
 */
public class LiquidVolumeSolutionModeler {

	private static boolean solutes;

	static {
		setDefault();
	}

	public static void setDefault() {
		solutes = false;
	}

	public static void loadProperties(Properties p) {
		solutes = Boolean.parseBoolean(p.getProperty("solutes"));
	}

	public static double getLiquidVolume(Solution s) {
		double volume = 0;
		for (int i = 0; i < s.getSpeciesCount(); i++) {
			SpeciesNode n = s.getSpeciesAt(i);
			if (n.getArchetype().getState().equals("l") || solutes && n.getArchetype().isDissolved())
				volume += n.getVolume();
		}
		return volume;
	}
}
