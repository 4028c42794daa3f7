package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RelativeLocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Arrays;
import java.util.BitSet;

/**
 * The parent of the flask renderers. A renderer draws its <code>Solution</code> in one of five
 * states: 0 upright, 1 tipped (pouring), 2 and 4 upright over another flask, 3 for pipets. The
 * subclasses fill in the size, juncture point and tilt offsets of each state.
 */
public abstract class FlaskRenderer extends IDesktopComponent {

	protected static final int STATES = 5;

	/** The tipped drawing turns 315 degrees about the flask centre, mouth to the upper left. */
	protected static final double TIPPED_ANGLE = Math.PI * 7 / 4;

	/** The states this renderer allows; all five at first. */
	protected BitSet statesAllowed = new BitSet(STATES);

	/** The size of each state. */
	protected Dimension[] dimensions = new Dimension[STATES];

	/** The point of each state where a flask meets another one. */
	protected RelativeLocation[] juncturePoint = new RelativeLocation[STATES];

	/** The tilt offsets of each state. */
	protected int[] xOffset = new int[STATES];
	protected int[] yOffset = new int[STATES];

	/** The pivot of the tipped drawing. */
	protected int flaskCenterX = 0;
	protected int flaskCenterY = 0;

	private Solution archetype;
	private boolean tipped = false;
	private int state = 0;
	private Dimension viewportDimension = new Dimension();
	private Dimension detailDimension = new Dimension();
	private int detailOffset = 0;

	protected FlaskRenderer(Solution s) {
		archetype = s;
		statesAllowed.set(0, STATES);
		Arrays.fill(dimensions, new Dimension());
		Arrays.fill(juncturePoint, RelativeLocation.NORTH);
		setState(0);
	}

	/** Draws the outline of the glass, translating the canvas as it needs. */
	public abstract void drawFlask(Graphics canvas);

	/** Draws the contents upright. */
	public abstract void paintVolume(Graphics canvas);

	/** Draws the contents in the tipped state, on a canvas already turned. */
	public abstract void paintActiveVolume(Graphics2D canvas);

	/** Draws the graduations upright. */
	public abstract void paintTickMarks(Graphics canvas);

	/**
	 * Each hook gets its own copy of the canvas, since the hooks clip, translate and change the
	 * paint without restoring them. A tipped renderer in state 1 is turned about its centre and
	 * has no tick marks.
	 */
	public void paintComponent(Graphics canvas) {
		Color glass = getGlassColor();
		boolean active = tipped && state == 1;
		Graphics2D outline = (Graphics2D) canvas.create();
		Graphics2D contents = (Graphics2D) canvas.create();
		if (active) {
			outline.rotate(TIPPED_ANGLE, flaskCenterX, flaskCenterY);
			contents.rotate(TIPPED_ANGLE, flaskCenterX, flaskCenterY);
		}
		outline.setColor(glass);
		drawFlask(outline);
		contents.setColor(archetype.getColor());
		if (active)
			paintActiveVolume(contents);
		else
			paintVolume(contents);
		outline.dispose();
		contents.dispose();
		if (!active) {
			Graphics marks = canvas.create();
			marks.setColor(glass);
			paintTickMarks(marks);
			marks.dispose();
		}
	}

	/** The colour of the glass, which shows selection and rollover. */
	public Color getGlassColor() {
		return isSelected() ? getSelectedColor() : isRollover() ? getRolloverColor() : getForegroundColor();
	}

	/** Draws the magnified view of the pixel level; nothing by default. */
	public void paintDetailView(Graphics canvas) {
	}

	/** The y the detail view magnifies, the middle by default. */
	public int getPixelLevel() {
		return getHeight() / 2;
	}

	public boolean isDetailSupported() {
		return detailDimension.width > 0;
	}

	/** A spatula goes with the flasks that tip. */
	public boolean isSpatulaSupported() {
		return tipped;
	}

	public RelativeLocation getPreferredLabelLocation() {
		return RelativeLocation.SOUTH;
	}

	public Solution getArchetype() {
		return archetype;
	}

	public int getState() {
		return state;
	}

	/** Takes the size of the new state; the flask then lays itself out and repaints. */
	public void setState(int s) {
		state = s;
		setDimensions(dimensions[s]);
	}

	public boolean isStateSupported(int s) {
		return statesAllowed.get(s);
	}

	public RelativeLocation getJuncturePoint(int s) {
		return juncturePoint[s];
	}

	public int getXOffset(int s) {
		return xOffset[s];
	}

	public int getYOffset(int s) {
		return yOffset[s];
	}

	/** The subclasses build the bounding shape at the renderer's place, so it moves along. */
	@Override
	public void setLocation(Point p) {
		boundingShape.translate(p.x - getX(), p.y - getY());
		super.setLocation(p);
	}

	public void setTipped(boolean t) {
		tipped = t;
	}

	public void setFlaskCenter(int x, int y) {
		flaskCenterX = x;
		flaskCenterY = y;
	}

	public Dimension getViewportDimension() {
		return viewportDimension;
	}

	public void setViewportDimension(Dimension d) {
		viewportDimension = d;
	}

	public Dimension getDetailDimension() {
		return detailDimension;
	}

	public void setDetailDimension(Dimension d) {
		detailDimension = d;
	}

	public int getDetailOffset() {
		return detailOffset;
	}

	public void setDetailOffset(int offset) {
		detailOffset = offset;
	}
}
