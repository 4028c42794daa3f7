/*
 * Draws a volumetric flask with a stopper and one graduation line, in an upright pose and a tipped
 * pose, along with a magnified view of its neck. The constructor assembles three shapes from
 * ellipses, rectangles, polygons and curves: the outline `area`, the upright liquid clip
 * `fillArea` and the tipped clip `tippedArea`. The paint methods clip to one of these and draw
 * liquid and solid shapes whose size comes from the archetype solution's volume divided by its
 * maximum volume. `setState` rebuilds the rectangle-based bounding shape at the widget position.
 * The canvas shift in `drawFlask`, the clip areas and `contains` all use the offset (1,1) when
 * upright and (5,5) when tipped.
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
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class Volumetric1000mL extends FlaskRenderer {
   
	/**
	 * Field initializers have already run when this body starts, so `area`, `fillArea` and
	 * `tippedArea` begin empty and are filled only here.
	 */
	public Volumetric1000mL(Solution s) {
		super(s);
		
		//state 3 is not allowed
		statesAllowed.clear(3);
		
		//set tipping point
		setTipped(true);
		
		//flask center
		setFlaskCenter(31,44);
		
		//dimension
		// Index is the state; states 0, 2 and 4 use 62×134 and state 1 uses 120×150.
		dimensions[0] = regular;
		dimensions[2] = regular;
		dimensions[4] = regular;
		dimensions[1] = tipped;
		// The widget starts at the upright size, 62×134.
		setDimensions(dimensions[0]);
		
		//junctures and offsets
		juncturePoint[4] = RelativeLocation.NORTH;
		juncturePoint[2] = RelativeLocation.NORTH;
		// Only the tipped state gets a non-zero offset from its juncture, (-2, 15).
		juncturePoint[1] = RelativeLocation.NORTH_WEST;
		xOffset[1] = -2;
		yOffset[1] = 15;
		
		//viewport 
		setViewportDimension(new Dimension(16, 20));
		setDetailDimension(new Dimension(65, 80));
		setDetailOffset(40);
		
		
		//normal area
		area.add(new Area(new Ellipse2D.Double(26,8,8,2)));
		// Intersecting the 6-high ellipse with a rectangle that starts 2 rows lower keeps only its
		// rounded bottom, which forms the collar under the stopper rim.
		Area tempArea = new Area(new Ellipse2D.Double(26,7,8,6));
		tempArea.intersect(new Area(new Rectangle2D.Double(26,9,8,4)));
		area.add(tempArea);
		
		tempArea = new Area(new Ellipse2D.Double(26,10,8,10));
		tempArea.intersect(new Area(new Rectangle2D.Double(26,15,8,3)));
		tempArea.add(new Area(new Ellipse2D.Double(26,13,8,4)));
		area.add(tempArea);
		// The neck spans x 26.5 to 33.5 and y 9 to 79. `paintUpperArea`'s liquid column and the
		// graduation line in `drawFlask` use this same horizontal span.
		area.add(new Area(new Rectangle2D.Double(26.5,9,7,70)));
		// Only the neck band from y 50 to 70 joins the liquid clip, so upright liquid in the neck
		// is never drawn above row 50 or below the shoulder.
		fillArea.add(new Area(new Rectangle2D.Double(26.5,50,7,20)));

		
		//now the tipped area
		tippedArea.add(new Area(new Polygon(new int[]{30,23,14,0,8,52,60,46,37}, new int[]{64,78,87,110,126,126,110,87,78}, 9))); 
    	// Subtracting these two curves carves the concave flare where the neck widens into the
    	// shoulder at y 78.
    	tippedArea.subtract(new Area(new QuadCurve2D.Double(26.5, 71, 26.5, 75, 23,78)));
    	tippedArea.subtract(new Area(new QuadCurve2D.Double(33.5, 71, 33.5, 75, 37,78)));
    	tippedArea.add(new Area(new QuadCurve2D.Double(14,87,0,102,0,110)));
    	tippedArea.add(new Area(new QuadCurve2D.Double(46,87,60,102,60,110)));
	    tippedArea.add(new Area(new QuadCurve2D.Double(0,110,0,118,8,126)));
	    tippedArea.add(new Area(new QuadCurve2D.Double(60,110,60,118,52,126)));
    	tippedArea.add(new Area(new QuadCurve2D.Double(8,126,30,137,52,126)));
		// The order matters here. `fillArea` takes the body while `tippedArea` is still unshifted
		// and lacks the extra triangle. `area` then takes `fillArea` before it is shifted, so the
		// outline stays in unshifted flask coordinates.
		fillArea.add(tippedArea); 
		area.add(fillArea);
		// Shifting by (1,1) lines the clip up with the `translate(1,1)` that `drawFlask` and
		// `contains` apply to the outline when upright.
		fillArea.transform(AffineTransform.getTranslateInstance(1,1));
		// This triangle goes in after the body was copied into `fillArea`, so it widens only the
		// tipped clip.
		tippedArea.add(new Area(new Polygon(new int[]{26,26,35}, new int[]{60,71,68}, 3))); 
    	// Shifting by (5,5) matches `drawFlask`'s tipped canvas shift and the shift applied by
    	// `getActiveLowerArea` and `getActiveUpperArea`.
    	tippedArea.transform(AffineTransform.getTranslateInstance(5,5));
	
    	//solid calculator
    	solidCalculator = new VolumeCalculator(fillArea, 11, 3);
	}
	
	
	/**
	 * Hit test with a one-pixel tolerance: the point counts as inside if any of the nine points in
	 * the 3×3 block around it falls inside the outline, placed as it is drawn in the current
	 * state.
	 */
	public boolean contains(int x, int y) {
		boolean returnValue = false;
		if (getState()==1) {
			Area tempArea = (Area)area.clone();
			// In the tipped state the outline is turned by `TIPPED_ANGLE` about the flask center
			// (31,44) and then shifted by (7,5) before testing.
			tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE,flaskCenterX,flaskCenterY));
			tempArea.transform(AffineTransform.getTranslateInstance(7,5));
		    for(int i=-1; i<=1; i++) {
   			   for(int j=-1; j<=1; j++) {
			      if (tempArea.contains(x+i,y+j)) returnValue = true;
   		       }
		    }
		} else { 
			Area tempArea = (Area)area.clone();
			tempArea.transform(AffineTransform.getTranslateInstance(1,1));
		    for(int i=-1; i<=1; i++) {
   			   for(int j=-1; j<=1; j++) {
			      if (tempArea.contains(x+i,y+j)) returnValue = true;
   		       }
		    }
		} 
		return returnValue;
	}
	
	/**
	 * Each call replaces `boundingShape` with a new stack of rectangles that follows the
	 * silhouette of the new state.
	 */
	public void setState(int s) {
		super.setState(s);
		boundingShape = new IShape();
		if (getState()==1) {
			// The tipped silhouette is a staircase of strips, each starting further right and
			// lower, that follows the slanted neck down to the wide body.
			boundingShape.addRegion(new Rectangle(0,0, 13,7));
			boundingShape.addRegion(new Rectangle(0,7, 19,6));
			boundingShape.addRegion(new Rectangle(7,13, 20,8));
			boundingShape.addRegion(new Rectangle(15,21, 20,8));
			boundingShape.addRegion(new Rectangle(23,29, 20,8));
			boundingShape.addRegion(new Rectangle(31,37, 44,6));
			boundingShape.addRegion(new Rectangle(37,43, 55,9));
			boundingShape.addRegion(new Rectangle(40,52, 62,26));
			boundingShape.addRegion(new Rectangle(43,78, 57,8));
			boundingShape.addRegion(new Rectangle(48,86, 34,8));
			boundingShape.addRegion(new Rectangle(54,94, 30,8));
		} else {
			boundingShape.addRegion(new Rectangle(22, 0, 12, 8));
			boundingShape.addRegion(new Rectangle(23, 8, 10, 47));
			boundingShape.addRegion(new Rectangle(17, 55, 22, 9));
			boundingShape.addRegion(new Rectangle(10, 64, 38, 9));
			boundingShape.addRegion(new Rectangle(4, 73, 48, 9));
			boundingShape.addRegion(new Rectangle(0, 82, 56, 28));
			boundingShape.addRegion(new Rectangle(3, 110, 50, 7));
			boundingShape.addRegion(new Rectangle(6, 117, 44, 5));
		}
		// The regions are listed relative to the widget, so they are moved to its current
		// `getX()`/`getY()`. A later move needs another `setState` call to follow.
		boundingShape.translate(getX(), getY());
	}
	
	/**
	 * The fixed value 52 is the whole-pixel row of the graduation line, which `drawFlask` draws at
	 * y 52.35.
	 */
	public int getPixelLevel() {
		return 52;
	}

	/**
	 * Paints a close-up of the neck about the 1000 graduation. There are glass walls at x 9 and
	 * 53, shaded bands inside them, liquid with a meniscus, and the tick with its label.
	 */
	public void paintDetailView(Graphics canvas) {
		Color glass;
		if (isSelected()) glass = getSelectedColor();
		else if (isRollover()) glass = getRolloverColor();
		else glass = getForegroundColor();
		
		Color d = getDesktop().getBackground();
		int r = d.getRed();
		int g = d.getGreen();
		int b = d.getBlue();
		
		Color liq = getArchetype().getColor();
		int liqR = liq.getRed();
		int liqG = liq.getGreen();
		int liqB = liq.getBlue();
		
		canvas.setColor(glass);	
		canvas.drawLine(9,0,9,77);
		canvas.drawLine(53,0,53,77);
		
		// Each of the 14 band columns on either side is 4 levels darker than the one before,
		// starting from the desktop background. Channels are clamped at 0, so on a very dark
		// background the outer columns stay black.
		for (int i=1; i<=14; i++) {
			canvas.setColor(new Color(Math.max(0, r-4*i),Math.max(0, g-4*i),Math.max(0, b-4*i)));
			canvas.drawLine(24-i, 0, 24-i, 77);
			canvas.drawLine(38+i, 0, 38+i, 77);
		}
		
		//fill em' up
		canvas.setColor(new Color(liqR,liqG,liqB));
		double volume = getArchetype().getVolume();
		// Maps volume 0.9958 to 1.00576 onto 0 to 78 pixel rows. Height 33 gives volume 0.9958 +
		// 33/78 × 0.00996 ≈ 1.0000, which is the tick drawn at row 45 (78 − 33).
		double height = (volume - 0.9958)/(1.00576 - 0.9958)*78;
		// `pHeight` is the top row of the liquid. A volume below 0.9958 pushes it past row 78,
		// which is off the bottom of the view, and one above 1.00576 pushes it above row 0.
		int pHeight = (int)Math.round(78-height);

		// per-column offsets giving the meniscus shape
		int[]meniscus = new int[]{0,0,1,1,1,1,2,2,3,3,4,4,5,7};
		
		// This fills the flat liquid body from column 10 to 52. The loop below then overdraws the
		// 14 outer columns on each side, each darker and starting higher by its meniscus offset.
		canvas.fillRect(10, pHeight, 43, (int)height+1);
		for (int i=0; i<=13; i++) {
			int newR = liqR-4*(i+1);
			int newG = liqG-4*(i+1);
			int newB = liqB-4*(i+1);
			
			newR = newR < 0 ? 0 : newR;
			newG = newG < 0 ? 0 : newG;
			newB = newB < 0 ? 0 : newB;
			canvas.setColor(new Color(newR, newG, newB));
			// For example, at `pHeight` 45 the outermost columns (x 10 and 52, i = 13) start 7
			// rows higher at 38. A column is drawn only when its raised top is above row 78.
			int diff = pHeight - meniscus[i];
			if (diff < 78) {			
				canvas.drawLine(23-i, pHeight-meniscus[i], 23-i, 78);
				canvas.drawLine(39+i, pHeight-meniscus[i], 39+i, 78);
			}
		}

		//number and tick mark
		canvas.setColor(glass);
		Font numbers = new Font("Arial", Font.PLAIN, 9);
		canvas.setFont(numbers);
		canvas.drawString("1000", 22, 40);
		// The tick row 45 is the liquid top that the height mapping gives for volume 1.0000.
		canvas.drawLine(9, 45, 53, 45);
	}
	
	/**
	 * Paints the upright contents clipped to `fillArea`: liquid first, then any precipitate mound
	 * on top of it.
	 */
	public void paintVolume(Graphics canvas) {
		double maxVolume = getArchetype().getMaximumVolume();
		Graphics2D canvas2D = (Graphics2D)canvas;
		
		canvas2D.setClip(fillArea);
		// Liquid below 0.0002 is treated as none and nothing is drawn. The level itself comes from
		// the total `getVolume()`, not the liquid volume.
		if (getArchetype().getLiquidVolume()>0.0002) {
			double volume = getArchetype().getVolume();
			double percentage = volume/maxVolume;
			percentage = percentage > 1.0 ? 1.0 : percentage;
			
			// The fill fraction, capped at 1, is split at 0.6734 (the bulb) and 0.9 (the
			// shoulder). Anything above 0.9 rises in the neck.
			if (percentage <= 0.6734) paintLowerArea(canvas2D, percentage);
			else if (percentage <= 0.9000) paintMiddleArea(canvas2D, percentage);
			else paintUpperArea(canvas2D, percentage);
		}
		
		//draw precipitate stuff
		double moles = 0;
		double volume = 0;
		// Moles decide whether any solid is drawn, and the summed solid volume sets the mound
		// size.
		for (int i=0; i<getArchetype().getSolidCount(); i++) {
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}
		if (moles > 0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
					  AlphaComposite.SRC_OVER, (float)1.0));
			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB();
			// `Color(int)` ignores the alpha byte, so the solid is always drawn opaque.
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);
			double percentage = volume/maxVolume;
			percentage = percentage > 1.0 ? 1.0 : percentage;
			// `solidCalculator` turns the solid fraction into a mound shape inside `fillArea`,
			// which is then filled and outlined in black.
			solidArea = solidCalculator.getMound(percentage);
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}
	}
	
	/**
	 * Bulb regime. A rectangle rising from y 132 is trimmed by the clip to the bulb's shape, and
	 * an 8-high ellipse forms the surface. At full bulb the height is 42, so the top reaches y 90,
	 * where `paintMiddleArea` begins.
	 */
	private void paintLowerArea(Graphics2D canvas2D, double percentage) {
		percentage = percentage/0.6734;
		double height = percentage*42.0;
		// The surface ellipse is widest, at 58, when the bulb is half full (`xOffset` 0). It
		// narrows to 50 when empty (`xOffset` 4) and to 34 when full (`xOffset` 12), following the
		// bulb's curve.
		double xOffset = (percentage <= 0.5) ? (8*(0.5-percentage)) : (24*(percentage-0.5)); 
		Area tempArea = new Area(new Rectangle2D.Double(1, 132-height, 60, height));
		Area tempArea2 = new Area(new Ellipse2D.Double(xOffset+2, 127-height, 58-2*xOffset, 8));
		tempArea.add(tempArea2);
			
		Color tempColor = getArchetype().getColor();
		Color darkerColor = tempColor.darker();
		
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.85));
		// This horizontal gradient runs from the darker color at x 5 to the liquid color at x 45,
		// painted at 85% opacity.
		canvas2D.setPaint(new GradientPaint(45,0,tempColor,5,0,darkerColor));
		canvas2D.fill(tempArea);
		
		canvas2D.setColor(Color.BLACK);
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.75));
		canvas2D.draw(tempArea2);
		
		canvas2D.setColor(tempColor);
	}
	
	
	/**
	 * Shoulder regime. The height h is the smaller root of (16/19)h² − 38h + 418p = 0. The left
	 * side integrates the trapezoid width 38 − 32h/19, so the filled area grows in proportion to
	 * p.
	 */
	private void paintMiddleArea(Graphics2D canvas2D, double percentage) {
		percentage -= 0.6734;
		percentage = percentage/(0.9 - 0.6734);
		double a = 0.8421052631578947;
		double b = -38.0;
		double c = 418.0*percentage;
		//-b (+-) sqrt(b^2-4ac)}/2a
		double height = ((-b-Math.sqrt(b*b-4.0*a*c))/(2*a));
		double width = 38 - 32*height/19.0;
		double ellipseHeight = (26.0-height)/19.0*6.0;
		double xOffset = 2*percentage;
		// This trapezoid runs from the x 11–49 base at y 90 up to the surface, and the rectangle
		// below it keeps the full bulb filled. The surface ellipse flattens from about 8.2 to 2.2
		// rows as h goes from 0 to 19.
		Area tempArea = new Area(new Polygon(new int[]{11,49,(int) (30+width/2),(int) (30-width/2)}, new int[]{90,90,(int) (90-height),(int) (90-height)}, 4)); 
		tempArea.add(new Area(new Rectangle2D.Double(0,90,60, 42)));
		Area ellipseArea = new Area(new Ellipse2D.Double(31-width/2+xOffset,90-height-ellipseHeight/2,width-2*xOffset,ellipseHeight));
		tempArea.add(ellipseArea);
			
		Color tempColor = getArchetype().getColor();
		Color darkerColor = tempColor.darker();
		
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.85));
		canvas2D.setPaint(new GradientPaint(45,0,tempColor,5,0,darkerColor));
		canvas2D.fill(tempArea);
		
		canvas2D.setColor(Color.BLACK);
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.75));
		canvas2D.draw(ellipseArea);		
	}
	
	/**
	 * Neck regime. The body and shoulder stay full up to y 71, and a 7-wide column rises up to 22
	 * rows above it. For example, at a fraction of 0.95, p is 0.5 and the column top is at y 60.
	 */
	private void paintUpperArea(Graphics2D canvas2D, double percentage) {
		//fraction within the top tenth of the volume
		percentage = (percentage-0.90)/0.10;
		
		double height = percentage*22;
		Area tempArea = new Area(new Rectangle2D.Double(1, 71, 60, 62));
		tempArea.add(new Area(new Rectangle2D.Double(27, 71-height, 7, height)));
		Area tempArea2 = new Area(new Ellipse2D.Double(27.5, 69.5-height, 7, 3));
		tempArea.add(tempArea2);
		
		Color tempColor = getArchetype().getColor();
		Color darkerColor = tempColor.darker();
		
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.85));
		canvas2D.setPaint(new GradientPaint(45,0,tempColor,5,0,darkerColor));
		canvas2D.fill(tempArea);
		
		canvas2D.setColor(Color.BLACK);
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.75));
		canvas2D.draw(tempArea2);
		
		canvas2D.setColor(tempColor);
	}
	
	/**
	 * Paints the tipped contents clipped to `tippedArea`. Liquid shapes and solid shapes are
	 * cached together in `tippedBody` under their exact fraction, so any fraction is computed
	 * once. Entries are never removed.
	 */
	public void paintActiveVolume(Graphics2D canvas2D) {
		double maxVolume = getArchetype().getMaximumVolume();		
		
		canvas2D.setClip(tippedArea);
	
		if (getArchetype().getLiquidVolume() > 0.0002) {
			double volume = getArchetype().getVolume();
			double percentage = volume/maxVolume;
			percentage = percentage > 1.0 ? 1.0 : percentage;
			canvas2D.setComposite(AlphaComposite.getInstance(
				    AlphaComposite.SRC_OVER, (float)0.7));
			Color tempColor = getArchetype().getColor();
			Color darkerColor = tempColor.darker();
			canvas2D.setPaint(new GradientPaint(50,0,tempColor,5,0,darkerColor));
			// Lookups use exact `Double` equality, so fractions that differ only slightly each get
			// their own entry.
			if (tippedBody.containsKey(percentage)) {
				liquidArea = tippedBody.get(percentage);
			} else {
				if (percentage <= 0.4840) liquidArea = getActiveLowerArea(percentage);
				else liquidArea = getActiveUpperArea(percentage);
				tippedBody.put(percentage, liquidArea);
			}
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(liquidArea);
		}
		
		double moles = 0;
		double volume = 0;
		for (int i=0; i<getArchetype().getSolidCount(); i++) {
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}
		if (moles > 0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
					  AlphaComposite.SRC_OVER, (float) 1));
			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB();
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);
			double percentage = volume/maxVolume;
			// The solid uses the same shapes as the liquid, scaled to at most 95% of the maximum
			// fill.
			percentage = percentage > 1.0 ? 0.95 : percentage*0.95;
			if (tippedBody.containsKey(percentage)) {
				solidArea = tippedBody.get(percentage);
			} else {
				if (percentage <= 0.4840) solidArea = getActiveLowerArea(percentage);
				else solidArea = getActiveUpperArea(percentage);
				tippedBody.put(percentage, solidArea);
			}
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);						
		}
	}
	
	/**
	 * Lower tipped regime, below a fraction of 0.484. The liquid is a right triangle in the low
	 * corner whose legs grow with h = √(1566p), so its area is linear in p.
	 */
	private Area getActiveLowerArea(double percentage) {
		//This volume creates a triangle
		percentage /= 0.4840;
		//area = 1/2 bh = b = 54h/39.52
		//q= 1/2 h(54/39.52)h = 27/39.52 h^2
		//now percentage * 1566 = h^2 => sqrt(1566*p)
		double h = Math.sqrt(1566.0*percentage); 
		//x offset = adjust/ total length
		double xOffset1 = 54.0*h/39.52;
		// Worked example: raw fraction 0.121 gives p 0.25 and h ≈ 19.79. The legs are then about
		// 27.0 across and 29.0 up, so the apex lands at y 100 after the int cast and before the
		// (5,5) shift.
		double yOffset2 = 58.0*h/39.52;
		Area tempArea = new Area(new Polygon(new int[]{0,(int)(xOffset1+1),0},new int[]{132,132,(int)(130-yOffset2)},3));
		tempArea.transform(AffineTransform.getTranslateInstance(5,5));
    	
		return tempArea;
		
	}
	
	/**
	 * Upper tipped regime. A fixed corner triangle is drawn, plus a quadrilateral whose free edge
	 * swings outward as the height grows from 0 to 28.2.
	 */
	private Area getActiveUpperArea(double percentage) {
		//r = 28.2
		percentage = ((percentage-0.4840)/0.5160);
		//0.1357h^2 - 62.968h + 1668p = 0, solve for h
		double a = 0.1357;
		double b = -62.968;
		double c = 1668.0*percentage;
		// This takes the smaller root. At p = 0 it gives h = 0. At p = 1 the discriminant is about
		// 3964.97 − 905.39 ≈ 3059.58, whose root is about 55.31, so h ≈ 7.66/0.2714 ≈ 28.2.
		double height = (-b-Math.sqrt(b*b-4*a*c))/(2*a);
		Area tempArea = new Area(new Polygon(new int[]{0,62,0},new int[]{71+63,71+63,71+63-56}, 3));
		// At h = 0 the quadrilateral collapses to the edge from (10,94) to (60,136). At h = 28.2
		// its free corners reach (60,95) and (20,59).
		tempArea.add(new Area(new Polygon(new int[]{10,60,60,(int)(10+10.*height/28.2)}, new int[]{94,94+42,(int)(94+42-41*height/28.2),(int)(94-35*height/28.2)}, 4)));
    	tempArea.transform(AffineTransform.getTranslateInstance(5,5));	
    	return tempArea;
	}
	
	/**
	 * Draws nothing. The single graduation line is drawn in `drawFlask`.
	 */
	public void paintTickMarks(Graphics canvas) {
	}
	
	/**
	 * Draws the glass. It leaves the clip, translation, stroke, composite and paint it set on the
	 * passed `Graphics`.
	 */
	public void drawFlask(Graphics canvas) {
		Graphics2D canvas2D = (Graphics2D) canvas;
		
		//two different dimensions for normal and tipped
		if (getState() == 1) {
			// The tipped pose gets a 120×150 clip and a (5,5) shift, and the upright poses get
			// 62×134 and (1,1). These shifts are the same offsets baked into `tippedArea`,
			// `fillArea` and `contains`.
			canvas2D.setClip(new Rectangle2D.Double(0,0,ACTIVE_WIDTH,ACTIVE_HEIGHT));
			canvas2D.translate(5,5);
		} else {
			canvas2D.setClip(new Rectangle2D.Double(0,0,NORMAL_WIDTH,NORMAL_HEIGHT));
			canvas2D.translate(1,1);
		}
				
		//draw stopper
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.7));
		canvas2D.draw(new Arc2D.Double(26,8,8,2,180,180,Arc2D.OPEN));
		
		//volume line
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)1.0));
		canvas2D.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The graduation line spans exactly the neck width, 26.5 to 33.5, at `volumeLineHeight`.
		canvas2D.draw(new Line2D.Double(26.5, volumeLineHeight, 33.5,volumeLineHeight));
		
		//---Paint Stopper for Normal State---///
		if (getState()==0) {
			//light it up
			canvas2D.setColor(Color.WHITE);
			canvas2D.fill(new Rectangle2D.Double(26.5, 8, 7, 8));       
			//insane little rectangle
			canvas2D.fill(new Rectangle2D.Double(24, 5, 13, 3)); 
			canvas2D.setColor(Color.BLACK);
			canvas2D.drawLine(27,5,27,8);
			canvas2D.drawLine(31,5,31,8);
			canvas2D.drawLine(34,5,34,8);
			//stopper top
			canvas2D.setColor(new Color(2, 71 , 254));
			// The stopper top starts at y −1. After the (1,1) shift that lands on row 0, inside
			// the clip.
			canvas2D.fill(new Polygon(new int[]{27,33,35,25}, new int[]{-1,-1,5,5},4));
		}
		
		//draw body of flask
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.7));
		canvas2D.setPaint(Color.BLACK);
		// The outline is drawn at 70% opacity with the round 1-pixel stroke set above.
		canvas2D.draw(area);
		
		canvas2D.setStroke(new BasicStroke(0.7f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.setComposite(AlphaComposite.getInstance(
				  AlphaComposite.SRC_OVER, (float)0.2));
		canvas2D.setPaint(Color.WHITE);
		canvas2D.draw(new Arc2D.Double(26.5,72,7,2,240,180,Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(26.5,6,7,2,240,180,Arc2D.OPEN));
		
		// This glare is a crescent made from two offset ellipses, cut to the right side of the
		// bulb. A thin strip is added along the neck, and the whole is painted white at 20%
		// opacity.
		Area tempArea = new Area(new Ellipse2D.Double(1,80,49,65));
		tempArea.subtract(new Area(new Ellipse2D.Double(5,71,35,65)));
		tempArea.intersect(new Area(new Polygon(new int[]{32,50,50,32},new int[]{84,84,120,124},4)));
		tempArea.add(new Area(new Rectangle2D.Double(31.5, 12, 1.5, 56)));
		canvas2D.fill(tempArea);
		
		canvas2D.setPaint(new GradientPaint(10, 0, Color.BLACK, 50, 0, Color.WHITE));
		// Composite 0.2 is still in effect, so this black-to-white gradient only lightly tints the
		// whole outline.
		canvas2D.fill(area);
	}
	
	/**
	 * The flask outline in unshifted coordinates, used for drawing, hit testing and as part of the
	 * clip shapes.
	 */
	private Area area = new Area();
	/**
	 * The upright clip, holding the neck band and the body, shifted by (1,1).
	 */
	private Area fillArea = new Area();
	/**
	 * The tipped clip, shifted by (5,5).
	 */
	private Area tippedArea = new Area();
	private Area liquidArea = new Area();
	/**
	 * The last solid shape drawn, either a mound from `solidCalculator` or a cached tipped shape.
	 */
	private Area solidArea = new Area();
	/**
	 * This instance is built while `fillArea` is still empty. The constructor replaces it with one
	 * built from the finished `fillArea`.
	 */
	private VolumeCalculator solidCalculator = new VolumeCalculator(fillArea,8,3);
	/**
	 * Keyed by the exact fill fraction, shared by the tipped liquid and solid shapes.
	 */
	private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();
	
	//dimension variables
	private static final int NORMAL_WIDTH = 62;
	private static final int NORMAL_HEIGHT = 134;
	private static final int ACTIVE_WIDTH = 120;
	private static final int ACTIVE_HEIGHT = 150;
	/**
	 * The y of the graduation line inside the neck. `getPixelLevel` reports its whole row, 52.
	 */
	private static final double volumeLineHeight = 52.35;
	private static final double stopperHeight = 8.0;
	
	//constant dimensions
	private static final Dimension regular = new Dimension(NORMAL_WIDTH,NORMAL_HEIGHT);
	/**
	 * Assigned to `dimensions[1]`, the tipped state.
	 */
	private static final Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);
}
