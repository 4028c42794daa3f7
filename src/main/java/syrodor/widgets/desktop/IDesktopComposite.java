package syrodor.widgets.desktop;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A component made of child components, placed by <code>IDConstraint</code>s. Children use the
 * composite's coordinates and are painted in the order added, the last on top. Mouse presses
 * and motion go to the child under the pointer; selection and rollover go to every child.
 */
public class IDesktopComposite extends IDesktopComponent {

	private Vector<IDesktopComponent> children = new Vector<IDesktopComponent>();
	private Vector<IDConstraint> constraints = new Vector<IDConstraint>();
	private IDesktopComponent anchored = null;
	private RelativeLocation anchor = null;
	/** Where the anchor point was after the last layout, in this composite's coordinates. */
	private Point anchorAt = null;
	private IDesktopComponent hovered = null;
	private IDesktopComponent pressed = null;

	public IDesktopComposite() {
	}

	public IDesktopComposite(String id) {
		super(id);
	}

	/** Adds a child; the next doLayout places it. */
	public void add(IDesktopComponent c) {
		children.add(c);
		c.parent = this;
	}

	public void remove(IDesktopComponent c) {
		children.remove(c);
		c.parent = null;
	}

	public void addConstraint(IDConstraint c) {
		constraints.add(c);
	}

	public void removeAllConstraints() {
		constraints.clear();
	}

	/** From now on each layout keeps the given point of the child where it is on the desktop. */
	public void anchorComponent(IDesktopComponent c, RelativeLocation location) {
		anchored = c;
		anchor = location;
		anchorAt = anchorPoint();
	}

	/**
	 * Applies the constraints in order, then moves the children so their box starts at (0,0)
	 * and sizes the composite to it. The composite moves so the children stay in place, or so
	 * the anchored child's anchor point does.
	 */
	public void doLayout() {
		Rectangle old = getBounds();
		for (IDConstraint c : constraints)
			c.apply();
		Rectangle box = null;
		for (IDesktopComponent c : children)
			box = box == null ? c.getBounds() : box.union(c.getBounds());
		if (box == null)
			return;
		for (IDesktopComponent c : children)
			c.setLocation(new Point(c.getX() - box.x, c.getY() - box.y));
		setLocation(new Point(old.x + box.x, old.y + box.y));
		if (anchored != null) {
			Point now = anchorPoint();
			setLocation(new Point(old.x + anchorAt.x - now.x, old.y + anchorAt.y - now.y));
			anchorAt = now;
		}
		repaintInParent(old.union(new Rectangle(getX(), getY(), box.width, box.height)));
		setDimensions(box.width, box.height);
	}

	private Point anchorPoint() {
		return new Point(anchored.getX() + (int) Math.round(anchor.getX() * anchored.getWidth()),
				anchored.getY() + (int) Math.round(anchor.getY() * anchored.getHeight()));
	}

	/** The topmost child holding the point, or null. */
	private IDesktopComponent childAt(int x, int y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			IDesktopComponent c = children.get(i);
			if (c.contains(x - c.getX(), y - c.getY()))
				return c;
		}
		return null;
	}

	/** The composite is where one of its children is. */
	@Override
	public boolean contains(int x, int y) {
		return childAt(x, y) != null;
	}

	@Override
	public boolean isDraggableFrom(int x, int y) {
		IDesktopComponent c = childAt(x, y);
		return c == null || c.isDraggableFrom(x - c.getX(), y - c.getY());
	}

	@Override
	public void paint(Graphics g) {
		paintComponent(g);
		for (IDesktopComponent c : children) {
			Graphics cg = g.create(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			c.paint(cg);
			cg.dispose();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		for (IDesktopComponent c : children)
			c.setSelected(selected);
	}

	@Override
	public void setRollover(boolean rollover) {
		super.setRollover(rollover);
		for (IDesktopComponent c : children)
			c.setRollover(rollover);
	}

	@Override
	public void mouseMoved(int x, int y) {
		super.mouseMoved(x, y);
		IDesktopComponent c = childAt(x, y);
		if (hovered != null && hovered != c)
			hovered.mouseExited();
		hovered = c;
		if (c != null)
			c.mouseMoved(x - c.getX(), y - c.getY());
	}

	@Override
	public void mouseExited() {
		super.mouseExited();
		if (hovered != null)
			hovered.mouseExited();
		hovered = null;
	}

	@Override
	public void mousePressed(int x, int y) {
		pressed = childAt(x, y);
		if (pressed != null)
			pressed.mousePressed(x - pressed.getX(), y - pressed.getY());
	}

	/** The release goes to the child that got the press, wherever the pointer is. */
	@Override
	public void mouseReleased(int x, int y) {
		if (pressed != null)
			pressed.mouseReleased(x - pressed.getX(), y - pressed.getY());
		pressed = null;
	}
}
