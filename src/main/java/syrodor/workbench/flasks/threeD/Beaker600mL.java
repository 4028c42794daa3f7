/*
 * Draws a 600 mL beaker, upright or tipped, and answers hit tests against its outline. Its outline
 * shapes are built once per instance from static geometry helpers, and the paint methods reuse
 * them. In the upright state, paintVolume fills liquid and a solid mound inside fillArea. In the
 * tipped state (state 1), paintActiveVolume fills triangular pour shapes inside tippedArea. Both
 * paint methods cache the shapes they compute, keyed by a double, so a fill level is rebuilt only
 * the first time it is seen.
 */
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
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class Beaker600mL extends FlaskRenderer {
	public Beaker600mL(Solution reference) {
		super(reference);
		// Removes state 3 from statesAllowed. The dimensions, juncturePoint, yOffset and xOffset
		// arrays below are indexed by the same state numbers, and only state 1 gets the larger
		// tipped size.
		statesAllowed.clear(3);
		setTipped(true);
		
		setFlaskCenter(29, 30);
		
		dimensions[0] = regular;
		dimensions[2] = regular;
		dimensions[4] = regular;
		dimensions[1] = tipped;
		setDimensions(dimensions[0]);
		juncturePoint[4] = RelativeLocation.NORTH;
		juncturePoint[2] = RelativeLocation.NORTH;
		juncturePoint[1] = RelativeLocation.WEST;
		yOffset[1] = 9;
		xOffset[4] = -18;
	}
	

	/**
	 * A point hits if it or any of its eight neighbours lies inside the outline, which gives a
	 * one-pixel tolerance. In state 1 a rotated and shifted copy of area is tested, so the stored
	 * area itself is never changed.
	 */
	@Override
	public boolean contains(int x, int y) {
		boolean returnValue = false;
		if (getState() == 1) {
			Area tempArea = (Area)area.clone();
			tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, flaskCenterX, flaskCenterY));
			tempArea.transform(AffineTransform.getTranslateInstance(10.0, 10.0));

			for (int i = -1; i <= 1; i++) {
		      for (int j = -1; j <= 1; j++) {
		        if (tempArea.contains(x + i, y + j)) {
		          returnValue = true;
		        }
		      }
		    }
		} else {
			for (int i = -1; i <= 1; i++) {
		      for (int j = -1; j <= 1; j++) {
		        if (area.contains(x + i, y + j)) {
		          returnValue = true;
		        }
		      }
		    }
		}

		  return returnValue;
		}
	
	/**
	 * Rebuilds boundingShape on every state change as stacked rectangles in local pixels. The
	 * tipped stack widens to 65 px at y 30–40 and narrows again; the upright one follows the rim
	 * and body. The shape is translated last, so it is in the same coordinates as getX/getY.
	 */
	@Override
	public void setState(int state) {
	    super.setState(state);
	    boundingShape = new IShape();

	    //add the vertical extents
	    if (getState() == 1) {

	        boundingShape.addRegion(new Rectangle(28, 0, 6, 6));
	        boundingShape.addRegion(new Rectangle(19, 6, 23, 8));
	        boundingShape.addRegion(new Rectangle(11, 14, 39, 8));
	        boundingShape.addRegion(new Rectangle(3, 22, 55, 8));

	        boundingShape.addRegion(new Rectangle(0, 30, 65, 10));

	        boundingShape.addRegion(new Rectangle(10, 40, 54, 8));
	        boundingShape.addRegion(new Rectangle(18, 48, 38, 8));
	        boundingShape.addRegion(new Rectangle(26, 56, 22, 10));

	    } else {

	        boundingShape.addRegion(new Rectangle(3, 0, 52, 3));
	        boundingShape.addRegion(new Rectangle(0, 3, 55, 3));
	        boundingShape.addRegion(new Rectangle(3, 6, 52, 3));

	        boundingShape.addRegion(new Rectangle(6, 9, 49, 44));
	        boundingShape.addRegion(new Rectangle(7, 53, 48, 2));
	    }

	    boundingShape.translate(getX(), getY());
	}	
	
	
	@Override
	public boolean isDetailSupported() {
		return false;
	}
	
	/**
	 * Liquid is drawn only above a liquid volume of 0.0002, but its height scales total volume to
	 * 38 px. For example, half the maximum volume gives 0.5 * 38 = 19 px, so the body rectangle
	 * starts at y 26. The gradient starts from the canvas's current colour, so the caller must set
	 * that colour first.
	 */
	@Override
	public void paintVolume(Graphics canvas) {
		Graphics2D canvas2D = (Graphics2D)canvas;

		canvas2D.setClip(fillArea);
		double maxVolume = getArchetype().getMaximumVolume();
		double moles, volume;

		if(getArchetype().getLiquidVolume() > 0.0002) {
			volume = getArchetype().getVolume();
			double height = (volume / maxVolume) * 38.0;
			Color tempColor = canvas2D.getColor();
			Color darkerColor = tempColor.darker();
			canvas2D.setComposite(AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.7f));
			canvas2D.setPaint(new GradientPaint(40.0f, 0.0f, tempColor, 20.0f,
			0.0f, darkerColor));
			// Each distinct height adds an entry that stays for the lifetime of this renderer; the
			// top-ellipse cache below works the same way.
			if(normalBody.containsKey(height)) {
				liquidArea = normalBody.get(height);
			}
			else {
				liquidArea = new Area(new Rectangle2D.Double(7.0, 45.0 - height,
						45.0, height + 2.0));
				liquidArea.add(new Area(new Ellipse2D.Double(7.0, 41.0, 45.0,
						16.0)));
				normalBody.put(height, liquidArea);				
			}

			canvas2D.fill(liquidArea);

			canvas2D.setComposite(AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.7f));
			canvas2D.setPaint(new GradientPaint(20.0f, 0.0f, tempColor, 40.0f,
			0.0f, darkerColor));

			if(normalTopEllipse.containsKey(height)) {
				liquidArea = normalTopEllipse.get(height);
			}
			else {
				liquidArea = new Area(new Ellipse2D.Double(7.0, 41.0 - height,
						45.0, 14.0));
				normalTopEllipse.put(height, liquidArea);								
			}
						
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.setComposite(AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.75f));
			canvas2D.draw(liquidArea);
		}

		moles = 0.0;
		volume = 0.0;

		// Moles only decide whether anything is drawn; the mound size comes from the summed solid
		// volume.
		for (int i = 0; i < getArchetype().getSolidCount(); i++) {
			SpeciesNode current = getArchetype().getSolidAt(i);

			moles = moles + current.getMoles();
			volume = volume + current.getVolume();
		}

		if (moles > 0.0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 1.0f));

			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB();
			// Building the colour from its int RGB makes it fully opaque, whatever the solid
			// colour's alpha.
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);

			double percentage = volume / maxVolume;

			// never go higher than maximum...
			percentage = percentage > 1.0 ? 1.0 : percentage;
			solidArea = solidCalculator.getMound(percentage);
			solidArea.transform(AffineTransform.getTranslateInstance(0.0, 1.0));
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}
	}
	
	/**
	 * Doubles the fill fraction and caps it at 1, so half the maximum volume already fills the
	 * tipped triangle. For example, 0.3 becomes 0.6 and 0.6 becomes 1.0. Liquid and solid share
	 * the tippedBody cache, which is valid because both look up the same getArea result for a
	 * given key.
	 */
	@Override
	public void paintActiveVolume(Graphics2D canvas2D) {
		double maxVolume = getArchetype().getMaximumVolume();
		double moles, volume;
		
		canvas2D.setClip(tippedArea);
		
		//pour volume into flask
		if(getArchetype().getLiquidVolume() > 0.0002) {
			volume = getArchetype().getVolume();
			double percentage = volume / maxVolume;			
			percentage = percentage > 0.5 ? 1.0 : percentage * 2;
			
		    canvas2D.setComposite(AlphaComposite.getInstance(
		            AlphaComposite.SRC_OVER, 0.7f));
			if(tippedBody.containsKey(percentage)) {
				liquidArea = tippedBody.get(percentage);
			}
			else {
				liquidArea = getArea(percentage);
				tippedBody.put(percentage, liquidArea);				
			}
			
			Color tempColor = getArchetype().getColor();
			Color darkerColor = tempColor.darker();
			canvas2D.setPaint(new GradientPaint(35.0f, 0.0f, tempColor, 5.0f,
			0.0f, darkerColor));

			
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(liquidArea);
		}
		
		//pour solid into flask
		moles = 0.0;
		volume = 0.0;

		for (int i = 0; i < getArchetype().getSolidCount(); i++) {
			SpeciesNode current = getArchetype().getSolidAt(i);

			moles = moles + current.getMoles();
			volume = volume + current.getVolume();
		}

		if (moles > 0.0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 1.0f));

			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB();
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);

			double percentage = volume / maxVolume;
						
			// never go higher than maximum...
			percentage = percentage > 0.5 ? 0.7 : percentage * 1.4;
			
			if(tippedBody.containsKey(percentage)) {
				solidArea = tippedBody.get(percentage);
			}
			else {
				solidArea = getArea(percentage);
				tippedBody.put(percentage, solidArea);
			}						
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}
	}
	
	/**
	 * Return a filled area that represents the percentage of fluid.
	 *
	 * @param percentage  a <code>double</code> value
	 * @return an <code>Area</code> value
	 */
	private Area getArea(double percentage) {
		// The triangle's area grows with x squared, so taking a square root keeps the area roughly
		// in proportion to the fraction. For a fraction of 1: 0.7, then sqrt gives 0.837, times 45
		// gives x = 37, and y = 37*43/45 gives 35. The triangle is then (6,15), (6,67), (64,67).
		percentage = 0.7 * percentage;
		
		int x = (int)(45 * Math.sqrt(percentage));
		int y = (int)(x * 43 / 45.0);
		return new Area(new Polygon(new int[] {6, 6, 27 + x},
				new int[] {50 - y, 50 + 17, 50 + 17}, 3));
	}
	
	@Override
	public void paintTickMarks(Graphics canvas) {
		Graphics2D canvas2D = (Graphics2D)canvas;
		// The transform is saved so that only the label is drawn rotated by 90° about (29,25); it
		// is restored before the marks are drawn.
		AffineTransform temp = canvas2D.getTransform();
		AffineTransform textTransform = (AffineTransform)temp.clone();
		//rotate text into place
		textTransform.concatenate(AffineTransform.getRotateInstance(
			Math.PI / 2, 29.0, 25.0));
		textTransform.concatenate(AffineTransform.getTranslateInstance(-6, -2));

		canvas2D.setComposite(AlphaComposite.getInstance(
		    AlphaComposite.SRC_OVER, 1.0f)); 
		canvas2D.setTransform(textTransform);
		canvas2D.setFont(new Font("SansSerif", Font.ITALIC, 10));
		canvas2D.drawString("600mL", 30, 22);
		canvas2D.setTransform(temp);
		
		canvas2D.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		
		//border
		canvas2D.draw(new Line2D.Double(17.5, 16.5, 17.5, 50.5));
		
		// Six short 30° arcs with a thin stroke alternate in height with the six wider 60° arcs
		// below, which form the major marks.
		canvas2D.draw(new Arc2D.Double(6, 32, 45, 20, 225, 30, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(6, 25.5, 45, 19, 225, 30, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(6, 20.5, 45, 18, 225, 30, Arc2D.OPEN));				
		canvas2D.draw(new Arc2D.Double(6, 15.0, 45, 17, 225, 30, Arc2D.OPEN));				
		canvas2D.draw(new Arc2D.Double(6, 11.0, 45, 15, 225, 30, Arc2D.OPEN));		
		canvas2D.draw(new Arc2D.Double(6, 5.5, 45, 14, 225, 30, Arc2D.OPEN));		
		
		canvas2D.setStroke(
		    new BasicStroke(0.6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.draw(new Arc2D.Double(6, 28, 45, 20, 210, 60, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(6, 23.5, 45, 18, 210, 60, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(6, 18.5, 45, 17, 210, 60, Arc2D.OPEN));				
		canvas2D.draw(new Arc2D.Double(6, 13.0, 45, 16, 210, 60, Arc2D.OPEN));				
		canvas2D.draw(new Arc2D.Double(6, 7.5, 45, 15, 210, 60, Arc2D.OPEN));		
		canvas2D.draw(new Arc2D.Double(6, 2.0, 45, 14, 210, 60, Arc2D.OPEN));		
	}
	
	@Override
	public void drawFlask(Graphics canvas) {
		Graphics2D canvas2D = (Graphics2D)canvas;

		// The (4,10) shift in state 1 matches the translation baked into getTippedArea, so the
		// outline and the tipped liquid line up.
		if(getState() == 1) {
			canvas2D.setClip(new Rectangle2D.Double(0.0, 0.0,
					ACTIVE_WIDTH, ACTIVE_HEIGHT));
			canvas2D.translate(4, 10);
		}
		else {
			canvas2D.setClip(new Rectangle2D.Double(0.0, 0.0,
					NORMAL_WIDTH, NORMAL_HEIGHT));
			canvas2D.translate(1, 1);
		}

		canvas2D.setComposite(AlphaComposite.getInstance(
		    AlphaComposite.SRC_OVER, 0.7f));
		
		canvas2D.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));		
		canvas2D.draw(area);

		//south line
		canvas2D.draw(new Arc2D.Double(3.75, 0, 49.25, 14, 205, 155, Arc2D.OPEN));
		
		canvas2D.draw(new Arc2D.Double(-2.5, 8.5, 10, 10, 50, 70, Arc2D.OPEN));

		canvas2D.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));		
		canvas2D.setComposite(AlphaComposite.getInstance(
		    AlphaComposite.SRC_OVER, 0.2f));
			
		canvas2D.setPaint(Color.WHITE);
		canvas2D.draw(new Arc2D.Double(4, 3.0, 47.5, 14, 240, 180, Arc2D.OPEN));
		
	    //gradient left to right
		Area tempArea = (Area)area.clone();
		// The first gradient covers the body minus the rim ellipse and the spout triangle. The
		// second fills only what was cut away (rim and spout), at 0.1 alpha and with the gradient
		// reversed.
		tempArea.subtract(new Area(new Ellipse2D.Double(4, 0, 49, 14)));
		tempArea.subtract(new Area(new Polygon(new int[] {7, 0, 7},
				new int[] {3, 9, 9}, 3)));
		canvas2D.setPaint(new GradientPaint(6.0f, 0.0f, Color.BLACK,
				51.0f, 0.0f, Color.WHITE));		
		canvas2D.fill(tempArea);
		
		//gradient right to left
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, 0.1f));
		canvas2D.setPaint(new GradientPaint(45.0f, 0.0f, Color.BLACK, 0.0f, 0.0f,
				Color.WHITE));		
		Area tempArea2 = (Area)area.clone();
		tempArea2.subtract(tempArea);
		canvas2D.fill(tempArea2);
	}
	
	/**
	 * The body is a rectangle plus a bottom ellipse and a 270° pie for the rim. The spout is cut
	 * with a circle and patched with triangles.
	 */
	private static Area getMainBody() {
		Area tempArea = new Area(new Rectangle2D.Double(6.0, 7, 45.0, 40.0));

		tempArea.add(new Area(new Ellipse2D.Double(6.0, 37.0, 45, 20.0)));
		tempArea.add(new Area(new Arc2D.Double(3.75, 0.0, 49.25, 14.0, 0.0,
		270.0, Arc2D.PIE)));

		tempArea.add(new Area(new Rectangle2D.Double(0.0, 9.0, 6, 7)));
		tempArea.subtract(new Area(new Ellipse2D.Double(-10.0, 8.0, 16.0, 16
		)));
		
		tempArea.add(new Area(new Polygon(new int[] {6, 0, 7},
				new int[] {4, 9, 9}, 3))); 
			//bring it around
		tempArea.add(new Area(new Polygon(new int[] {53, 51, 51},
				new int[] {7, 7, 12}, 3)));
		return tempArea;
	}
	
	/**
	 * Sits 2 px right of the body and reaches its rim, so liquid drawn here is clipped inside the
	 * glass.
	 */
	private static Area getFillArea() {
		Area tempArea = new Area(new Rectangle2D.Double(8.0, 6, 45.0, 40.0));

		tempArea.add(new Area(new Arc2D.Double(3.75, 0.0, 49.25, 14.0, 0.0,
		270.0, Arc2D.PIE)));

		tempArea.add(new Area(new Ellipse2D.Double(8.0, 38.0, 45, 20.0)));
		return tempArea;
	}
	
	/**
	 * Like the fill area but without the rim pie. The VolumeCalculator uses it as the region in
	 * which it builds solid mounds.
	 */
	private static Area getSolidFillArea() {
		Area tempArea = new Area(new Rectangle2D.Double(8.0, 7, 45.0, 40.0));

		tempArea.add(new Area(new Ellipse2D.Double(8.0, 37.0, 45, 20.0)));

		return tempArea;
	}
	
	/**
	 * Subtracting the triangle above the diagonal from (6,5) to (53,47) keeps only the lower-left
	 * half, where liquid pools when the beaker is tipped.
	 */
	private static Area getTippedArea() {
		Area tempArea = new Area(new Rectangle2D.Double(6.5, 7.0, 44.0, 40.0));
		tempArea.subtract(new Area(new Polygon(new int[] {6, 53, 53}, new int[] {5, 5, 47}, 3)));		
		tempArea.add(new Area(new Ellipse2D.Double(6.5, 38.0, 44, 19)));
		tempArea.transform(AffineTransform.getTranslateInstance(4, 10));
		return tempArea;
	}
	
	/**
	 * These are instance fields set after the superclass constructor returns. solidFillArea must
	 * stay declared before solidCalculator, or the calculator would receive null.
	 */
	private Area area = getMainBody();
	private Area fillArea = getFillArea();
	private Area tippedArea = getTippedArea();
	private Area solidFillArea = getSolidFillArea();
	
	private Area liquidArea = new Area();
	private Area solidArea = new Area();
	private VolumeCalculator solidCalculator = new VolumeCalculator(
			solidFillArea, 11.0, 3.0);
	
	/**
	 * Keyed by the exact double computed for a fill level, so only identical levels hit the cache.
	 */
	private HashMap<Double, Area> normalBody = new HashMap<Double, Area>();
	private HashMap<Double, Area> normalTopEllipse = new HashMap<Double, Area>();	
	private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();

	/**
	 * Local pixel sizes of the upright and tipped drawings. drawFlask uses them as clip
	 * rectangles, and the constructor uses them through regular and tipped.
	 */
	private final static int NORMAL_WIDTH = 58;
	private final static int NORMAL_HEIGHT = 60;
	private final static int ACTIVE_WIDTH = 70;
	private final static int ACTIVE_HEIGHT = 72;	
	
	private final static Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
	private final static Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);	

}
