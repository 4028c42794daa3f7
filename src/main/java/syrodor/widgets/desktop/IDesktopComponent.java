package syrodor.widgets.desktop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Observable;

import javax.swing.plaf.metal.MetalLookAndFeel;

import syrodor.widgets.DesktopModel;
import syrodor.widgets.IDesktop;
import syrodor.widgets.IShape;

/**
 * A light component that an <code>IDesktop</code> paints and hit-tests itself; it is no AWT
 * component. Its position is in the coordinates of the composite holding it, or of the desktop.
 * Observers are told of the changes its subclasses report.
 */
public class IDesktopComponent extends Observable {

	private static int lastID = 0;

	/** The region the component covers, in its own coordinates. */
	protected IShape boundingShape = new IShape();

	/** The composite holding this component, or null. */
	IDesktopComposite parent = null;

	private String id;
	private int x, y, width, height;
	private boolean selected, rollover, focus, mouseOver;
	private IDesktop desktop = null;

	/** A component with a new unique ID. */
	public IDesktopComponent() {
		this(Integer.toString(++lastID));
	}

	public IDesktopComponent(String id) {
		this.id = id;
	}

	public String getIDesktopComponentID() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** Moves the component; the caller repaints. */
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setLocation(Point p) {
		x = p.x;
		y = p.y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Sizes the component; the composite holding it lays itself out again. */
	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;
		if (parent != null)
			parent.doLayout();
	}

	public void setDimensions(Dimension d) {
		setDimensions(d.width, d.height);
	}

	public void setHeight(int height) {
		setDimensions(width, height);
	}

	/** A new rectangle of the component's position and size. */
	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public IShape getBoundingShape() {
		return boundingShape;
	}

	/** Whether the point, in this component's coordinates, is on it. */
	public boolean contains(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	/** Whether the box from corner (x1,y1) to corner (x2,y2), both included, overlaps this one. */
	public boolean intersects(int x1, int y1, int x2, int y2) {
		return x1 < x + width && x2 >= x && y1 < y + height && y2 >= y;
	}

	/** Paints the component at (0,0) of the given graphics. */
	public void paint(Graphics g) {
		paintComponent(g);
	}

	/** Draws the component itself; a plain component draws nothing. */
	public void paintComponent(Graphics g) {
	}

	/** Repaints the component's area on its desktop. */
	public void repaint() {
		repaintInParent(getBounds());
	}

	/** Repaints r, given in the coordinates of this component's parent or desktop. */
	void repaintInParent(Rectangle r) {
		if (parent != null) {
			r.translate(parent.getX(), parent.getY());
			parent.repaintInParent(r);
		} else if (desktop != null) {
			desktop.repaint(r);
		}
	}

	/** The desktop this component, or the composite holding it, is on; null if none. */
	public IDesktop getDesktop() {
		return parent != null ? parent.getDesktop() : desktop;
	}

	/** Called by the desktop the component is placed on, with that desktop's model. */
	public void setDesktop(IDesktop desktop, DesktopModel model) {
		this.desktop = desktop;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isRollover() {
		return rollover;
	}

	public void setRollover(boolean rollover) {
		this.rollover = rollover;
	}

	public boolean hasFocus() {
		return focus;
	}

	public void focusGained() {
		focus = true;
	}

	public void focusLost() {
		focus = false;
	}

	public boolean isMouseOver() {
		return mouseOver;
	}

	/** The pointer moved to (x,y) on the component. */
	public void mouseMoved(int x, int y) {
		if (!mouseOver) {
			mouseOver = true;
			repaint();
		}
	}

	public void mouseExited() {
		mouseOver = false;
		repaint();
	}

	/** A press at (x,y) on the component; a plain component ignores it. */
	public void mousePressed(int x, int y) {
	}

	/** The release of a press made on the component. */
	public void mouseReleased(int x, int y) {
	}

	/** Whether a press at (x,y) may start dragging the component. */
	public boolean isDraggableFrom(int x, int y) {
		return true;
	}

	/** Whether the given component may be dropped on this one. */
	public boolean isDropSupported(IDesktopComponent component) {
		return false;
	}

	/** Releases the component: its observers are dropped. */
	public void uninit() {
		deleteObservers();
	}

	/** A new component of the same class, with a new ID; subclasses with state override this. */
	@Override
	public Object clone() {
		try {
			return getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/* The colours come from the current Metal theme, so a theme change reaches every component. */

	public Color getForegroundColor() {
		return MetalLookAndFeel.getControlTextColor();
	}

	public Color getBackgroundColor() {
		return MetalLookAndFeel.getControl();
	}

	public Color getSelectedColor() {
		return MetalLookAndFeel.getPrimaryControlDarkShadow();
	}

	public Color getRolloverColor() {
		return MetalLookAndFeel.getPrimaryControlShadow();
	}
}
