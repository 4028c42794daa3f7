package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

/**
 * The solvent's concentration in the equilibrium expressions: MODELLER
 * property="solventConcentration" value="&lt;mol/L&gt;" (1, unit activity, by default).
 */
public class SolventConcentrationSolutionModeler {

	private static double concentration;

	static {
		setDefault();
	}

	public static void setDefault() {
		concentration = 1;
	}

	public static void loadProperties(Properties p) {
		concentration = Double.parseDouble(p.getProperty("value", "1"));
	}

	public static double getConcentration() {
		return concentration;
	}
}
