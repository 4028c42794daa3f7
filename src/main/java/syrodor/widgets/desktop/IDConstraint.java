package syrodor.widgets.desktop;

import java.awt.Point;

/**
 * Places the end component so that its endAnchor point lies on the start component's
 * startAnchor point, moved by (dx, dy). Both are children of one composite.
 */
public class IDConstraint {

	private IDesktopComponent start;
	private RelativeLocation startAnchor;
	private IDesktopComponent end;
	private RelativeLocation endAnchor;
	private int dx, dy;

	public IDConstraint(IDesktopComponent start, RelativeLocation startAnchor,
			IDesktopComponent end, RelativeLocation endAnchor, int dx, int dy) {
		this.start = start;
		this.startAnchor = startAnchor;
		this.end = end;
		this.endAnchor = endAnchor;
		this.dx = dx;
		this.dy = dy;
	}

	void apply() {
		end.setLocation(new Point(
				start.getX() + (int) Math.round(startAnchor.getX() * start.getWidth() - endAnchor.getX() * end.getWidth()) + dx,
				start.getY() + (int) Math.round(startAnchor.getY() * start.getHeight() - endAnchor.getY() * end.getHeight()) + dy));
	}
}
