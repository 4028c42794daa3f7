package syrodor.widgets;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A region built from rectangles, such as the area a component covers or needs repainted.
 */
public class IShape {

	private Vector<Rectangle> regions = new Vector<Rectangle>();

	/**
	 * Add a rectangle to the region; a copy is kept.
	 */
	public void addRegion(Rectangle r) {
		regions.add(new Rectangle(r));
	}

	/**
	 * The bounding box of all rectangles, empty when there are none.
	 */
	public Rectangle getBounds() {
		Rectangle bounds = null;
		for (Rectangle r : regions) {
			if (bounds == null)
				bounds = new Rectangle(r);
			else
				bounds.add(r);
		}
		return bounds == null ? new Rectangle() : bounds;
	}

	/**
	 * Move every rectangle by (dx, dy).
	 */
	public void translate(int dx, int dy) {
		for (Rectangle r : regions)
			r.translate(dx, dy);
	}

	/**
	 * A deep copy: translating it leaves this shape unchanged.
	 */
	@Override
	public Object clone() {
		IShape copy = new IShape();
		for (Rectangle r : regions)
			copy.addRegion(r);
		return copy;
	}
}
