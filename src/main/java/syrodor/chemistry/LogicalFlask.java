package syrodor.chemistry;

/**
 * A piece of glassware that holds a solution.
 */
public class LogicalFlask {

	private final FlaskFactory.FlaskType type;

	LogicalFlask(FlaskFactory.FlaskType type) {
		this.type = type;
	}

	public FlaskFactory.FlaskType getType() {
		return type;
	}

	public String getName() {
		return type.name;
	}

	/** In L. */
	public double getMaximumVolume() {
		return type.maximumVolume;
	}

	public boolean isBurnerCompatible() {
		return type.burnerCompatible;
	}
}
