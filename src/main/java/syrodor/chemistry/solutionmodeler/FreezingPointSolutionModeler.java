/*
 * Gives a solution's freezing point through one shared ColligativePoint; loadProperties replaces
 * its value and constant, and setDefault restores the defaults below.
 */
package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;

/**
 * The freezing point, lowered by the solutes: MODELLER property="freezingPoint" value="273.15"
 * constant="1.86".
 */
public class FreezingPointSolutionModeler {

	/**
	 * Direction -1 lowers the point: a molality of 2 gives 273.15 - 1.86 × 2 = 269.43.
	 */
	private static final ColligativePoint point = new ColligativePoint("273.15", "1.86", -1);

	public static void setDefault() {
		point.loadProperties(new Properties());
	}

	public static void loadProperties(Properties p) {
		point.loadProperties(p);
	}

	public static double getFreezingPoint(Solution s) {
		return point.of(s);
	}
}
