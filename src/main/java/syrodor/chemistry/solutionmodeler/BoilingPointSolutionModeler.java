package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;

/**
 * The boiling point, raised by the solutes: MODELLER property="boilingPoint" value="373.15"
 * constant="0.512".
 */
public class BoilingPointSolutionModeler {

	private static final ColligativePoint point = new ColligativePoint("373.15", "0.512", 1);

	public static void setDefault() {
		point.loadProperties(new Properties());
	}

	public static void loadProperties(Properties p) {
		point.loadProperties(p);
	}

	public static double getBoilingPoint(Solution s) {
		return point.of(s);
	}
}
