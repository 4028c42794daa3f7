package syrodor.chemistry.solutionmodeler;

import java.util.Properties;

import syrodor.chemistry.Solution;

/**
 * A point of the solvent (value, K) moved by constant (K kg/mol) times the molality of the
 * dissolved species, upwards or downwards.
 */
class ColligativePoint {

	private final String defaultValue;
	private final String defaultConstant;
	private final int direction;
	private double value;
	private double constant;

	ColligativePoint(String defaultValue, String defaultConstant, int direction) {
		this.defaultValue = defaultValue;
		this.defaultConstant = defaultConstant;
		this.direction = direction;
		loadProperties(new Properties());
	}

	void loadProperties(Properties p) {
		value = Double.parseDouble(p.getProperty("value", defaultValue));
		constant = Double.parseDouble(p.getProperty("constant", defaultConstant));
	}

	double of(Solution s) {
		return value + direction * constant * SolventSolutionModeler.getMolality(s);
	}
}
