package syrodor.widgets.desktop;

/**
 * One of the nine points of a component's box, as fractions of its width and height:
 * NORTH_WEST is (0,0), CENTER (0.5,0.5) and SOUTH_EAST (1,1).
 */
public enum RelativeLocation {
	NORTH_WEST(0, 0), NORTH(0.5, 0), NORTH_EAST(1, 0),
	WEST(0, 0.5), CENTER(0.5, 0.5), EAST(1, 0.5),
	SOUTH_WEST(0, 1), SOUTH(0.5, 1), SOUTH_EAST(1, 1);

	private final double x;
	private final double y;

	private RelativeLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** The fraction of the width. */
	public double getX() {
		return x;
	}

	/** The fraction of the height. */
	public double getY() {
		return y;
	}

	/** The point mirrored through the centre, e.g. SOUTH gives NORTH. */
	public RelativeLocation createInverse() {
		return values()[values().length - 1 - ordinal()];
	}
}
