package syrodor.chemistry;

/**
 * Makes the glassware of the lab; one type for each glassware renderer.
 */
public class FlaskFactory {

	/** Name, maximum volume in L (the nominal mark of the volumetric glassware sits below it, where
	 * the renderer draws it) and whether the glass may stand on a burner. */
	public enum FlaskType {
		BEAKER_600("600 mL Beaker", 0.6, true),
		BEAKER_1000("1000 mL Beaker", 1.0, true),
		BOTTLE_2500("2.5 L Bottle", 2.5, false),
		ERLENMEYER_250("250 mL Erlenmeyer Flask", 0.25, true),
		ERLENMEYER_500("500 mL Erlenmeyer Flask", 0.5, true),
		FOAM_CUP("Foam Cup", 0.25, false),
		GRADUATED_CYLINDER_50("50 mL Graduated Cylinder", 0.06, false),
		PIPET_5("5 mL Pipet", 0.00575, false),
		PIPET_10("10 mL Pipet", 0.01072, false),
		PIPET_25("25 mL Pipet", 0.02729, false),
		VOLUMETRIC_250("250 mL Volumetric Flask", 0.2566, false),
		VOLUMETRIC_500("500 mL Volumetric Flask", 0.5118, false),
		VOLUMETRIC_1000("1000 mL Volumetric Flask", 1.0154, false),
		WEIGHING_BOAT("Weighing Boat", 0.05, false);

		final String name;
		final double maximumVolume;
		final boolean burnerCompatible;

		FlaskType(String name, double maximumVolume, boolean burnerCompatible) {
			this.name = name;
			this.maximumVolume = maximumVolume;
			this.burnerCompatible = burnerCompatible;
		}
	}

	public static LogicalFlask getFlask(FlaskType type) {
		return new LogicalFlask(type);
	}
}
