package syrodor.workbench.flasks.threeD;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.volumeTools.VolumeCalculator;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Renders a weighing boat as a shallow bowl with a mound of solid in it. State 1 is the tipped,
 * active view; states 0, 2 and 4 share the regular 44x34 size.
 */
public class WeighingBoat extends FlaskRenderer
{
	/**
	 *  Creates an icon for a WeighingBoat
	 *
	 *@param  s  The Solution this icon will represent
	 */
	public WeighingBoat(Solution s)
	{
		super(s);


	// Remove state 3 from the allowed states
	statesAllowed.clear(3);
	// Set the "tipped" (i.e. active) state to be "true"
	setTipped(true);

		// Set the flask's center (hole)
		setFlaskCenter(44,17);

		// Set the regular base dimensions
		dimensions[0] = regular;
		// States 4 and 2 use the regular base dimensions as well.
		// WeighingBoats never change size.
		dimensions[4] = regular;
		// Each state reads its size from this table, so every allowed state needs an entry before
		// setDimensions is called below.
		dimensions[2] = regular;

		// Set the tipped (active) base dimensions
		dimensions[1] = tipped;

	// Set the current base dimensions
		setDimensions(dimensions[0]);

		// Set the juncture points for the various states
		juncturePoint[2]  = RelativeLocation.NORTH_EAST;
		juncturePoint[4] = RelativeLocation.NORTH_EAST;

		// Set the juncture point for the tipped state
		juncturePoint[1]  = RelativeLocation.SOUTH_WEST;

	// Set the x offset for the tipped state
	xOffset[1] = 0;
	// Set the y offset for the tipped state
	yOffset[1] = 0;

	// Set the x offset for state 4
	xOffset[4] = 5;
	// Set the y offset for state 4
	yOffset[4] = 2;
	}


	//
	//  Test points for action
	//
	/**
	 *  Determines whether an x,y point hits an active area on this flask.
	 *
	 *@param  x  X location to test
	 *@param  y  Y location to test
	 *@return    True if an active region is hit, false if not
	 */
	@Override
	public boolean contains(int x, int y)
	{
		boolean returnValue = false;

		if (getState() == 1)
		{
			// In state 1 the outline is turned by TIPPED_ANGLE (7π/4 radians, 315 degrees)
			// about the flask center and then shifted by (6, 6) to match the tipped drawing. Work
			// on a copy so the shared outline stays untouched.
			Area tempArea = (Area) this.area.clone();
			tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, this.flaskCenterX, this.flaskCenterY));
			tempArea.transform(AffineTransform.getTranslateInstance(6, 6));

			// This loop 'smears' the hit region around, making the icons seem 'stickier'
			for (int i = -1; i <= 1; i++)
			{
				for (int j = -1; j <= 1; j++)
				{
					// Any point within one pixel of the outline counts, so the hit region is a 3x3
					// neighbourhood around (x, y).
					if (tempArea.contains(x + i, y + j))
					{
						returnValue = true;
					}
				}
			}
		}
		else
		{
			Area tempArea = (Area) this.area.clone();
			tempArea.transform(AffineTransform.getTranslateInstance(1, 1));

			// This loop 'smears' the hit region around, making the icons seem 'stickier'
			for (int i = -1; i <= 1; i++)
			{
				for (int j = -1; j <= 1; j++)
				{
					if (this.area.contains(x + i, y + j))
					{
						returnValue = true;
					}
				}
			}
		}

		return returnValue;
	}


	/**
	 *  Sets the state for this flask
	 *
	 *@param  state  The new state
	 */
	@Override
	public void setState(int state)
	{
		// Inherit functionality
		super.setState(state);

		// Set the bounding shape
		boundingShape = new IShape();
		// The regions are in icon-local coordinates and are moved to the icon's position at the
		// time of this call. The five rectangles step along the tipped boat, and one rectangle
		// covers the upright bowl.
		if (getState() == 1)
		{
			boundingShape.addRegion(new Rectangle(0, 11, 8, 6));
			boundingShape.addRegion(new Rectangle(8, 12, 12, 6));
			boundingShape.addRegion(new Rectangle(20, 8, 15, 7));
			boundingShape.addRegion(new Rectangle(35, 5, 6, 6));
			boundingShape.addRegion(new Rectangle(38, 0, 5, 5));
		}
		else
		{
			boundingShape.addRegion(new Rectangle(2, 10, 40, 20));
		}
		boundingShape.translate(getX(), getY());
	}


	//
	// Standard painting methods:
	//

	/**
	 * The detail setting is not supported for weighing boats
	 *
	 *@return    always false
	 */
	@Override
	public boolean isDetailSupported()
	{
		return false;
	}


	/**
	 *  Paint the volume of solution into the flask
	 *
	 *@param  canvas  The Graphics object onto which this icon will be painted
	 */
	@Override
	public void paintVolume(Graphics canvas)
	{
		Color newColor;
		int newRgb;
		Graphics2D canvas2D = (Graphics2D) canvas;

		// Set the clip area
		canvas2D.setClip(fillArea);

		// Get the maximum volume
		double maxVolume = getArchetype().getMaximumVolume();


		double moles      = 0; //sum( solids.moles )
		double volume     = 0; //sum( solids.volume )

		for (int i = 0; i < getArchetype().getSolidCount(); i++)
		{
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}

		// Draw the mound, if we are supposed to
		if (moles > 0.0)
		{
			// Set the alpha channel to be opaque
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

			// Use the solution's solid color
			Color solidColor = getArchetype().getSolidColor();
			newRgb = solidColor.getRGB();
			// new Color(int) ignores the alpha bits, so the mound is always opaque even if the
			// solid color is translucent.
			newColor = new Color(newRgb);

			// Paint the mound in that color
			canvas2D.setColor(newColor);

			// Fill fraction, capped at 1. For example, volume 3 with maxVolume 10 gives 0.3, and
			// volume 12 gives 1.0.
			double percentage = volume / maxVolume;
			percentage = percentage > 1.0 ? 1.0 : percentage;
			solidArea = solidCalculator.getMound(percentage);
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}


	}


	/**
	 *  Paint the volume of solution into the tipped flask
	 *
	 *@param  canvas2D  Graphics2D object onto which this icon will be painted
	 */
	@Override
	public void paintActiveVolume(Graphics2D canvas2D)
	{
		Color newColor;
		int newRgb;

		// Set the clip area
		canvas2D.setClip(tippedArea);

		// Get the maximum volume
		double maxVolume = getArchetype().getMaximumVolume();
		double moles      = 0; //sum( solids.moles )
		double volume     = 0; //sum( solids.volume )

		for (int i = 0; i < getArchetype().getSolidCount(); i++)
		{
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}
		// Draw the mound, if we are supposed to
		if (moles > 0.0)
		{
			// Set the alpha channel to be opaque
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

			// Use the solution's solid color
			Color solidColor = getArchetype().getSolidColor();
			newRgb = solidColor.getRGB();
			newColor = new Color(newRgb);

			// Paint the mound in that color
			canvas2D.setColor(newColor);

			double percentage = volume / maxVolume;
			percentage = percentage > 1.0 ? 1.0 : percentage;



			// Tipped mound shapes are cached per fill percentage
			if (tippedBody.containsKey(percentage))
			{
				solidArea = tippedBody.get(percentage);
			}
			else
			{
				solidArea = getArea(percentage);
				tippedBody.put(percentage, solidArea);
			}
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}


	}

	/**
	 * Builds the tipped mound as a quadrilateral whose right edge moves out as the fill grows. At
	 * 0.5 the offsets are 18 and 16, giving corners (-2,10), (4,32), (27,32), (19,10). At 1.0 the
	 * right corners are 43 and 37.
	 */
	private Area getArea(double percentage)
	{
		double x1Offset = percentage * 36.0, x2Offset = percentage * 32.0;
		return new Area(new Polygon(new int[]{-2, 4, (int) (11.0 + x2Offset), (int) (1.0 + x1Offset)},
			new int[]{10, 32, 32, 10}, 4));
	}


	/**
	 *  Paint any tick marks needed on this flask
	 *
	 *@param  canvas  The Graphics object onto which this icon will be painted
	 */
	@Override
	public void paintTickMarks(Graphics canvas)
	{
		// do nothing
	}


	/**
	 *  Draw the flask's outline
	 *
	 *@param  canvas  The Graphics object onto which this icon will be painted
	 */
	@Override
	public void drawFlask(Graphics canvas)
	{
		Graphics2D canvas2D = (Graphics2D) canvas;

		// Set the clip area
		if (getState() == 1)
		{
			// Matches the 56x54 tipped size. The 2-pixel shift matches the offset built into
			// tippedArea.
			canvas2D.setClip(new Rectangle2D.Double(0, 0, ACTIVE_WIDTH, ACTIVE_HEIGHT));
			canvas2D.translate(0, 2);
		}
		else
		{
			canvas2D.setClip(new Rectangle2D.Double(0, 0, NORMAL_WIDTH, NORMAL_HEIGHT));
		}

		canvas2D.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// Set the alpha channel for drawing the bounding outline
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

		// Draw the bounding outline
		canvas2D.setColor(Color.BLACK);
		canvas2D.draw(area);

		Area topEllipse = new Area(new Ellipse2D.Double(2, 14, 40, 10));
		canvas2D.draw(topEllipse);

		// Draw the foot
		canvas2D.draw(new Area(new Rectangle2D.Double(11, 30, 22, 2)));

		Area tempArea = (Area) area.clone();
		// The rim ellipse is removed from the body so the two can take gradients running in
		// opposite directions.
		tempArea.subtract(topEllipse);

		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));

		canvas2D.setPaint(new GradientPaint(3, 0, Color.BLACK, 39, 0, Color.WHITE));

		canvas2D.fill(tempArea);

		canvas2D.setPaint(new GradientPaint(38, 0, Color.BLACK, 10, 0, Color.WHITE));
		canvas2D.fill(topEllipse);
	}


	private static Area getMainBody()
	{
		// The ellipse spans y 10..30. Cutting away everything above y 20 leaves the lower half,
		// and the smaller ellipse at y 14..24 adds the rim.
		Area area = new Area(new Ellipse2D.Double(2, 10, 40, 20));

		area.subtract(new Area(new Rectangle2D.Double(1, 0, 42, 20)));

		area.add(new Area(new Ellipse2D.Double(2, 14, 40, 10)));

		return area;
	}


	private static Area getFillArea()
	{

		return getMainBody();
	}


	private static Area getTippedArea()
	{
		// Create the tipped flask image

		Area area = new Area(new Ellipse2D.Double(2, 10, 40, 20));

		area.subtract(new Area(new Rectangle2D.Double(1, 0, 42, 20)));

		area.add(new Area(new Ellipse2D.Double(2, 14, 40, 10)));

		area.transform(AffineTransform.getTranslateInstance(0, 2));

		return area;
	}

	private Area area = getMainBody(); // Used for col detection and outline drawing
	/**
	 * Instance fields start in the order they are written, so fillArea has to stay above
	 * solidCalculator, which is built from it.
	 */
	private Area fillArea = getFillArea(); // Active area for the solution
	private Area tippedArea = getTippedArea(); // Active area for the solution
	private Area solidArea = new Area();// dynamically generated current mound
	//Figures the needed X and Y coords for each volume
	private VolumeCalculator solidCalculator = new VolumeCalculator(fillArea, 11, 3);
	private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();

	/*------------------- Constants -------------------*/
	// Dimensions (using "normal" as reference) of flask shapes
	private static final int NORMAL_WIDTH = 44;
	private static final int NORMAL_HEIGHT = 34;
	private static final int ACTIVE_WIDTH = 56;
	private static final int ACTIVE_HEIGHT = 54;
	// Regular flask dimensions
	private static final Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
	// Tipped (active) flask dimensions
	private static final Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);
}
