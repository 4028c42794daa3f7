package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.chemistry.SpeciesNode;

/**
 * Names the solvent of the solutions: MODELLER property="solvent" species="&lt;id&gt;" (H2O by
 * default).
 */
public class SolventSolutionModeler {

	private static String solvent;

	static {
		setDefault();
	}

	public static void setDefault() {
		solvent = "H2O";
	}

	public static void loadProperties(Properties p) {
		solvent = p.getProperty("species", solvent);
	}

	public static String getSolvent() {
		return solvent;
	}

	public static boolean isSolvent(Species s) {
		return s.getId().equals(solvent);
	}

	/** Moles of the dissolved species per kg of solvent; 0 without solvent. */
	public static double getMolality(Solution s) {
		double moles = 0, kg = 0;
		for (int i = 0; i < s.getSpeciesCount(); i++) {
			SpeciesNode n = s.getSpeciesAt(i);
			if (isSolvent(n.getArchetype()))
				kg += n.getWeight() / 1000;
			else if (n.getArchetype().isDissolved())
				moles += n.getMoles();
		}
		return kg > 0 ? moles / kg : 0;
	}
}
