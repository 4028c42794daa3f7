/*
 * Draws a 10 mL pipet as a desktop flask: a glass outline, liquid and solid fills clipped to the
 * pipet's interior, and an enlarged detail view of the liquid level near the "10" mark. The
 * constructor builds the interior shape first, merges it into the outline, and only then shifts it
 * so it can serve as the paint clip. paintVolume turns the contents' volume, as a fraction of the
 * maximum volume, into a rectangle through getArea. It caches each rectangle in a map keyed by
 * that fraction. paintDetailView maps total volume within a narrow band onto 78 pixels of height.
 */
package syrodor.workbench.flasks.threeD;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.flasks.FlaskRenderer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Pipet renderer whose interior clip and liquid bands are drawn in a 12 by 109 pixel frame.
 */
public class Pipet10mL extends FlaskRenderer
{
	/** Constructor. */
	public Pipet10mL(Solution s)
	{
		super(s);
		// States 4 and 2 are switched off here, so the loop below gives a size only to the states
		// still allowed.
		statesAllowed.clear(4);
		statesAllowed.clear(2);

		// Only one dimension.
		Dimension d = new Dimension(15, 109);
		for(int i = 0; i < STATES; i++)
			if(statesAllowed.get(i))
				dimensions[i] = d;
		// Applies the size recorded for state 0.
		setDimensions(dimensions[0]);

		// Both states 3 and 1 attach at the south edge, raised 3 pixels; state 1 is also shifted 1
		// pixel left.
		juncturePoint[3] = RelativeLocation.SOUTH;
		juncturePoint[1] = RelativeLocation.SOUTH;
		yOffset[3] = -3;
		yOffset[1] = -3;
		xOffset[1] = -1;

		setViewportDimension(new Dimension(15, 20));
		setDetailDimension(new Dimension(60, 80));
		setDetailOffset(40);

		// The hit region matches the clip rectangle that drawFlask uses.
		boundingShape.addRegion(new Rectangle(0, 0, 12, 109));

		area = PipetHelper.getDispenser();

		// Compute the overlay fill area.
		fillArea = new Area();
		// The 13-point outline traces the pipet interior: a narrow stem (x 3 to 7), a bulb
		// widening to x 1 to 9 between y 63 and 69, and a tip closing at (5, 106).
		fillArea.add(new Area(new Polygon(new int [] {3, 3, 1, 1, 3, 3, 5, 7, 7, 9, 9, 7, 7}, new int [] {31, 58, 63, 69, 74, 101, 106, 101, 74, 69, 63, 58, 31}, 13)));
		// Cuts a 2 by 1 notch just above the tip point.
		fillArea.subtract(new Area(new Rectangle2D.Double(4, 105, 2, 1)));
		// These four curves round the corners where the stem meets the bulb, above and below.
		fillArea.add(new Area(new QuadCurve2D.Double(4, 58, 2, 60, 2, 63)));
		fillArea.add(new Area(new QuadCurve2D.Double(6, 58, 8, 60, 8, 63)));
		fillArea.add(new Area(new QuadCurve2D.Double(4, 74, 2, 72, 2, 69)));
		fillArea.add(new Area(new QuadCurve2D.Double(6, 74, 8, 72, 8, 69)));
		// Must happen before the translate below: the outline gets the interior in unshifted
		// coordinates, while the clip is moved by (2, 2).
		area.add(fillArea);
		fillArea.transform(AffineTransform.getTranslateInstance(2, 2));
	}

	/** True.	*/
	@Override
	public boolean isDetailSupported()
	{
	 	return true;
	}

	@Override
	public int getPixelLevel()
	{
		return 51;
	}

	/** Paint detail view.	*/
	@Override
	public void paintDetailView(Graphics canvas)
	{
		Color glass;
		if(isSelected())
			glass = getSelectedColor();
		else if(isRollover())
			glass = getRolloverColor();
		else
			glass = getForegroundColor();

		Color d = getDesktop().getBackground();
		int r = d.getRed();
		int g = d.getGreen();
		int b = d.getBlue();

		Color liq = getArchetype().getColor();
		int liqR = liq.getRed();
		int liqG = liq.getGreen();
		int liqB = liq.getBlue();

		// paint glass
		canvas.setColor(glass);
		canvas.drawLine(21, 0, 21, 77);
		canvas.drawLine(36, 0, 36, 77);

		// Paint the bubble.
		for(int i = 1; i <= 6 ; i++)
		{
			canvas.setColor(new Color(Math.max(0, r - 5 * i), Math.max(0, g - 5 * i), Math.max(0, b - 5 * i)));
			canvas.drawLine(28 - i, 0, 28 - i, 77);
			canvas.drawLine(29 + i, 0, 29 + i, 77);
		}

		canvas.setColor(new Color(liqR, liqG, liqB));
		double volume = getArchetype().getVolume();

		// Maps the band 0.00968 to 0.01032 onto 0 to 78 pixels. For example, volume 0.01 gives
		// (0.00032 / 0.00064) * 78 = 39 and pHeight 39, the row where the "10" line is drawn.
		double height = ((volume - 0.00968) / (0.01032 - 0.00968)) * 78;
		int pHeight = (int)Math.round(78 - height);
		// Extra rise of the liquid edge per column, growing toward the walls so the surface curves
		// up like a meniscus.
		int [] meniscus = new int [] {0 , 0, 1, 1, 2, 4};

		// Below the band, height is negative and pHeight is above 78, so nothing is filled.
		canvas.fillRect(22, pHeight, 14, (int)height+1);

		// Paint the bubble.
		for(int i=0; i<=5; i++)
		{
			// Each column outward from the centre is 5 units darker, clamped at 0 below.
			int newR = liqR - 5 * (i + 1);
			int newG = liqG - 5 * (i + 1);
			int newB = liqB - 5 * (i + 1);

			newR = (newR < 0) ? 0 : newR;
			newG = (newG < 0) ? 0 : newG;
			newB = (newB < 0) ? 0 : newB;

			canvas.setColor(new Color(newR, newG, newB));

			int diff = pHeight - meniscus[i];
			// Skips the shading once the surface is at or below the bottom row (pHeight of 78 or
			// more).
			if(diff < 78)
			{
				// Column pairs are 27 and 30 outward to 22 and 35, inside the glass lines at 21
				// and 36.
				canvas.drawLine(27 - i, pHeight - meniscus[i], 27 - i, 78);
				canvas.drawLine(30 + i, pHeight - meniscus[i], 30 + i, 78);
			}
		}
		canvas.setColor(glass);

		Font numbers = new Font("Arial", Font.PLAIN, 9);
		canvas.setFont(numbers);
		// The label and line mark the 10 level at row 39.
		canvas.drawString("10", 24, 38);
		canvas.drawLine(22, 39, 36, 39);
	}

	/** Paints the volume of the liquid contents on top or in the
		background of the paint group.	*/
	@Override
	public void paintVolume(Graphics canvas)
	{
		// Use the maximum volume to fill around the flask.
		double maxVolume = getArchetype().getMaximumVolume();
		Graphics2D canvas2D = (Graphics2D) canvas;
		// Every fill below is clipped to the shifted interior built in the constructor.
		canvas2D.setClip(fillArea);
		canvas2D.translate(1,1);

		// Liquid is drawn only above 0.0002 of liquid volume, but its height uses total volume.
		if(getArchetype().getLiquidVolume() > 0.0002)
		{
			// Remember the total volume.
			double volume = getArchetype().getVolume();
			double percentage = volume / maxVolume;
			percentage = (percentage > 1.0) ? 1.0 : percentage;

			// Gradient overlay brightens from right to left.
			Color tempColor = canvas2D.getColor();
			Color brighterColor = tempColor.brighter();
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.65f));
			// The gradient runs from the current colour at x 40 to a brighter copy at x 0.
			canvas2D.setPaint(new GradientPaint(40, 0, tempColor, 0, 0, brighterColor));

			// Remember the fill area.
			if(normalBody.containsKey(percentage))
				liquidArea = normalBody.get(percentage);
			else
			{
				// Liquid and solid share one cache. This is consistent because getArea depends
				// only on the fraction. The map gains one entry per distinct fraction.
				liquidArea = getArea(percentage);
				normalBody.put(percentage, liquidArea);
			}

			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
		}

		// Add up the moles (and volumes) of all solid species.
		double moles = 0;
		double volume = 0;
		// Solid moles decide whether the layer is drawn; summed solid volume sets its height.
		for(int i = 0; i < getArchetype().getSolidCount(); i++)
		{
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}

		// Draw the solid layer.
		if(moles > 0)
		{
			// The solid layer is painted opaque, then outlined in black.
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			Color solidColor = getArchetype().getSolidColor();
			int rgb = solidColor.getRGB();
			Color newColor = new Color(rgb);
			canvas2D.setColor(newColor);

			double percentage = volume / maxVolume;
			percentage = (percentage > 1.0) ? 1.0 : percentage;

			// Remember the fill area.
			if(normalBody.containsKey(percentage))
				solidArea = normalBody.get(percentage);
			else
			{
				solidArea = getArea(percentage);
				normalBody.put(percentage, solidArea);
			}

			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}
	}

	/** Computes a liquid heel area. */
	private Area getArea(double percentage)
	{
		Area tempArea = new Area();

		// There are three linear bands: below 0.228 the level rises 29 pixels through the lower
		// stem, up to 0.9 it rises 12 pixels through the bulb, and above that 29 more through the
		// upper stem. For example, 0.5 gives (0.272 / 0.672) * 12 ≈ 4.86, a top at ≈ 67.1. Each
		// rectangle reaches down to y 109 or 110.
		if(percentage <= 0.228)
		{
			double height = (percentage/0.228) * 29;
			tempArea.add(new Area(new Rectangle2D.Double(1, 101 - height, 10, height + 8)));
		}
		else if(percentage <= 0.9)
		{
			double height = ((percentage - 0.228)/0.672) * 12;
			tempArea.add(new Area(new Rectangle2D.Double(1, 72 - height, 10, height + 37)));
		}
		else
		{
			double height = ((percentage - 0.9)/(1.0 - 0.9)) * 29;
			tempArea.add(new Area(new Rectangle2D.Double(1, 60 - height, 10, height + 50)));
		}
		// Shifted by 2.5 to line up with the clip's (2, 2) offset plus paintVolume's (1, 1)
		// translate.
		tempArea.transform(AffineTransform.getTranslateInstance(2.5, 2.5));
		return tempArea;
	}

	@Override
	public void paintTickMarks(Graphics canvas)
	{
	}

	/** Paints the flask shape. */
	@Override
	public void drawFlask(Graphics canvas)
	{
		Graphics2D canvas2D = (Graphics2D) canvas;
		// Clips to the 12 by 109 frame before shifting 1 pixel right and down.
		canvas2D.setClip(new Rectangle2D.Double(0, 0, 12, 109));
		canvas2D.translate(1, 1);

		// Paint custom graphics under the flask.
		PipetHelper.drawCustomGraphicsUnder(canvas2D);

		// The outline is stroked at half opacity, 2 pixels wide, with round caps and joins.
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		canvas2D.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.setPaint(Color.BLACK);
		canvas2D.draw(area);
	}

	@Override
	public RelativeLocation getPreferredLabelLocation()
	{
		return RelativeLocation.NORTH;
	}

	/** Disabled.	*/
	@Override
	public void paintActiveVolume(Graphics2D canvas)
	{
	}

	/** Normal area. */
	private Area liquidArea = new Area();
	/**
	 * Last solid-layer rectangle taken from the cache.
	 */
	private Area solidArea = new Area();
	/**
	 * Glass outline: the helper's dispenser shape plus the unshifted interior.
	 */
	private Area area = new Area();
	/**
	 * Interior region, shifted by (2, 2), used as the paint clip.
	 */
	private Area fillArea = new Area();

	/** Fill polygon hash.	*/
	private HashMap<Double, Area> normalBody = new HashMap<Double, Area>();

}
