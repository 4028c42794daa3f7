/*
 * Draws a graduated cylinder upright and tipped (state 1). drawFlask paints the glass and yellow
 * support from Area shapes built once per instance by the static helpers at the end. paintVolume
 * and paintActiveVolume then overlay the archetype's liquid and solids, clipped to fillArea or
 * tippedArea. setState rebuilds a coarse rectangle bounding shape, and contains gives a finer hit
 * test on a moved copy of the shared outline. paintDetailView draws a magnified, scrolling scale
 * around the liquid level, and getPixelLevel turns volume into a y level.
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
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class GradCyl50mL extends FlaskRenderer {

	/**
	 * States 0, 2 and 4 share the 30x74 size, while the tipped state 1 gets 74x74, a north-west
	 * juncture point and a (-2,13) offset.
	 */
	public GradCyl50mL(Solution solution){
		super(solution);
		statesAllowed.clear(3);
		setFlaskCenter(15,14);
		setTipped(true);
		dimensions[0]= regular; // Regular size
		dimensions[2]= regular;     // Over rollover size
		dimensions[4]= regular;    // Over selected size
		dimensions[1]= tipped;   // Tipped size
		setDimensions(dimensions[0]);
		juncturePoint[4]=RelativeLocation.NORTH;    // Over selection
		juncturePoint[2]=RelativeLocation.NORTH;    // Over rollover
		juncturePoint[1]=RelativeLocation.NORTH_WEST; // Tipped
		xOffset[1]=-2;
		yOffset[1]=13;
		setViewportDimension(new Dimension(30,17));
		setDetailDimension(new Dimension(60,80));
		setDetailOffset(30);
	}

	/**
	 * Tests the drawn outline rather than the coarse boundingShape. The tipped state rotates and
	 * shifts a copy; other states only shift it.
	 */
	public boolean contains(int x,int y) {
		boolean returnValue=false;
		if (getState()==1) {
			Area tempArea=(Area) area.clone();
			// The shared outline is cloned so that rotating it here never alters the shape that
			// drawFlask draws. TIPPED_ANGLE turns it 315° about the flask centre (15,14 from the
			// constructor), and the (3,2) shift then moves it onto the tipped drawing.
			tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE,flaskCenterX,flaskCenterY));
			tempArea.transform(AffineTransform.getTranslateInstance(3,2));
			// Each point within one pixel of (x,y) is tried, so a click up to one pixel outside
			// the outline still counts.
			for (int i=-1;i<=1;i++) {
				for (int j=-1;j<=1;j++) {
					if (tempArea.contains(x+i,y+j)) {returnValue=true;}
				}
			}
		} else {
			Area tempArea=(Area) area.clone();
			// (1,1) is the shift drawFlask applies before drawing area in the upright states, so
			// the hit test lines up with what is painted.
			tempArea.transform(AffineTransform.getTranslateInstance(1,1));
			for (int i=-1;i<=1;i++) {
				for (int j=-1;j<=1;j++) {
					if (tempArea.contains(x+i,y+j)) {returnValue=true;}
				}
			}
		}
		return returnValue;
	}

	/**
	 * After the superclass records the state, the bounding shape is rebuilt from scratch. State 1
	 * uses thirteen rectangles stepping right and down along the slanted drawing, and the other
	 * states use four: rim, body, base and foot. Rectangles are in local coordinates and are
	 * placed by the final translate.
	 */
	public void setState(int state) {
		super.setState(state);
		boundingShape=new IShape();
		if (getState()==1) {
			boundingShape.addRegion(new Rectangle( 4, 0,9, 5));
			boundingShape.addRegion(new Rectangle( 0, 5,18, 5));
			boundingShape.addRegion(new Rectangle( 3,10,20, 5));
			boundingShape.addRegion(new Rectangle( 9,15,19, 5));
			boundingShape.addRegion(new Rectangle(14,20,19, 5));
			boundingShape.addRegion(new Rectangle(19,25,19, 5));
			boundingShape.addRegion(new Rectangle(24,30,19, 5));
			boundingShape.addRegion(new Rectangle(29,35,18,4));
			boundingShape.addRegion(new Rectangle(33,39,19,3));
			boundingShape.addRegion(new Rectangle(36,42,26,5));
			boundingShape.addRegion(new Rectangle(40,47,17,6));
			boundingShape.addRegion(new Rectangle(43,53,14,4));
			boundingShape.addRegion(new Rectangle(43,57, 4,4));
		} else {
			boundingShape.addRegion( new Rectangle( 6,  0, 14,  4));
			boundingShape.addRegion( new Rectangle( 8,  4, 11, 52));
			boundingShape.addRegion( new Rectangle( 6, 56, 15,  8));
			boundingShape.addRegion( new Rectangle( 0, 64, 27,  4));
		}

		boundingShape.translate(getX(),getY());
		}

	public int getPixelLevel()
	{
		// Volume is capped at the maximum, then clamped to 0.0105–0.0480.
		double volume=getArchetype().getVolume();
		double maxVolume=getArchetype().getMaximumVolume();
		volume=(volume>maxVolume)?maxVolume:volume;
		if (volume<0.0105) {volume=0.0105;}
		else if (volume>=0.0480) {volume=0.0480;}
		// The span above 0.0105 is scaled by 50/0.048 and subtracted from 52, so more volume gives
		// a smaller y. For example, 0.0105 gives 52; 0.03 gives round(20.31)=20, so 32; 0.048
		// gives round(39.06)=39, so 13.
		int height=(int) Math.round(((volume-0.0105)/0.048)*50.0);
		return 52-height;
	}

	/**
	 * The scale is 4 pixels per 0.001 of volume, and one of three layouts is used. Below 0.0105
	 * the liquid rises on a fixed scale with the foot showing. From 0.0105 to 0.048 the surface
	 * stays at y=36 and the scale scrolls past it. From 0.048 the scale is fixed on 38–50 and the
	 * liquid rises again.
	 */
	public void paintDetailView(Graphics canvas)
	{
		Color glass;
		if (isSelected()==true)
		{glass = getSelectedColor();}
		else if (isRollover()==true)
		{glass = getRolloverColor();}
		else
		{glass = getForegroundColor();}
		Color background=getDesktop().getBackground();
		int bgRed=background.getRed();
		int bgGreen=background.getGreen();
		int bgBlue=background.getBlue();
		Color liq=getArchetype().getColor();
		int liqR=liq.getRed();
		int liqG=liq.getGreen();
		int liqB=liq.getBlue();

		canvas.setColor(glass);
		canvas.drawLine(9,0,9,77); //main ruling lines
		canvas.drawLine(49,0,49,77);
		// plot liquid & highlight
		for (int i=1;i<=13;i++) {
			canvas.setColor(new Color(Math.max(0,bgRed-(4*i)),Math.max(0,bgGreen-(4*i)),Math.max(0,bgBlue-(4*i))));
			canvas.drawLine(23-i,0,23-i,77); // highlights
			canvas.drawLine(35+i,0,35+i,77);
			}
		double volume=getArchetype().getVolume();
		// meniscus[i] lifts highlight columns 23-i and 35+i above the surface, so the surface
		// curves up by 8 pixels at the outermost columns.
		int[] meniscus={0,0,1,1,1,2,2,2,3,3,4,5,6,8};
		int baseR=194,baseG=189,baseB=0;
		int[] base={1,3,11,20,27};
		Font numbers=new Font("Arial",Font.PLAIN,9);
		FontMetrics fm = canvas.getFontMetrics(numbers);
		if (volume<0.0105) {
			// For example, 0.0105 gives height 42 and pHeight 36, between graduation 10 (y=38) and
			// 11 (y=34), the same place the middle layout starts from.
			double height=(volume/0.0105)*42.0;
			int pHeight=(int) Math.round(78-height);
			canvas.setColor(new Color(liqR,liqG,liqB)); // liquid body
			canvas.fillRect(10,pHeight,39,(int)height+1);
			// Below 0.00003 only the flat body rectangle is drawn, with no shaded surface columns.
			if (volume>0.00003) {
				for(int i=0;i<14;i++) { // highlights
					int newR=liqR-(4*(i+1));
					int newG=liqG-(4*(i+1));
					int newB=liqB-(4*(i+1));
					newR=(newR<0)?0:newR;
					newG=(newG<0)?0:newG;
					newB=(newB<0)?0:newB;
					canvas.setColor(new Color(newR,newG,newB));
					canvas.drawLine(23-i,pHeight-meniscus[i],23-i,78);
					canvas.drawLine(35+i,pHeight-meniscus[i],35+i,78);
					}
				}
			canvas.setColor(glass); // ruling lines
			canvas.setFont(numbers);
			int x=0, y=0;
			// Graduation i sits at y=78-4i. The tenth gets a full-width line and a label
			// right-aligned to x=24, the fifths start at 36 and the rest at 39.
			for (int i=1;i<20;i++) {
				y=78-(i*4);
				if (i % 10==0) {
					x=10;
					String number=Integer.toString(i);
					fm = canvas.getFontMetrics(numbers);
					int xPos = fm.stringWidth(number);
					canvas.drawString(number,24-xPos,y-3);
					}
				else if (i % 5==0) {
					x=36;
					}
				else {x=39;}
				canvas.drawLine(x,y,48,y);
				}
			// With the scale at rest, the base, foot and stand are drawn at fixed rows; the middle
			// layout repeats them shifted down by viewY-1.
			for (int i=0;i<=4;i++) { // Base
				canvas.setColor(new Color(baseR,baseG,baseB));
				canvas.drawLine(4+i,78-base[i],4+i,77);
				canvas.drawLine(54-i,78-base[i],54-i,77);
				}
			for (int i=1;i<14;i++) {
				canvas.setColor(new Color(baseR+(i*4),baseG+(i*4),baseB));
				canvas.drawLine(8+i,51,8+i,77);
				}
			for (int i=1;i<=10;i++) {
				canvas.setColor(new Color(baseR+(i*5),baseG+(i*5),baseB));
				canvas.drawLine(50-i,51,50-i,77);
				}
			canvas.setColor(new Color(249,244,0)); // stand
			canvas.fillRect(20,51,8,27);
			canvas.setColor(new Color(200,196,0));
			canvas.drawLine(39,51,39,77);
			}
		else if (volume>=0.0105 && volume<0.048) { // 50 mL ranges
			canvas.setColor(liq);
			canvas.fillRect(24,36,17,42); // liquid body
			for(int i=0;i<14;i++)
			{
				int newR=liqR-(4*(i+1));
				int newG=liqG-(4*(i+1));
				int newB=liqB-(4*(i+1));
				newR=(newR<0)?0:newR;
				newG=(newG<0)?0:newG;
				newB=(newB<0)?0:newB;
				canvas.setColor(new Color(newR,newG,newB));
				canvas.drawLine(23-i,36-meniscus[i],23-i,78);
				canvas.drawLine(35+i,36-meniscus[i],35+i,78);
				}
			// viewY is the scroll distance, 151 pixels across the 0.0375 span, close to 4 per
			// 0.001. It is kept at least 1 so the lowest volume matches the lower layout's top.
			// For example, 0.0255 gives round(60.4)=60.
			int viewY=(int)Math.round((volume-0.0105)/0.0375*151.0);
			viewY=(viewY<1)?1:viewY;
			int y=0;
			canvas.setColor(glass);
			// ctr becomes the first multiple of 4 at or above viewY, which is the lowest
			// graduation in view.
			int ctr=viewY-1;
			while (true) { // ruling lines
				ctr++;
				if (ctr%4 == 0) {break;}
				}
			int numML=0;
			int xPos=0;
			canvas.setFont(numbers);
			// Graduation ctr/4 is drawn at 77-(ctr-viewY) across the 79 rows above the bottom, and
			// marks past 50 are left out. With viewY 60, graduation 15 lands at y=77 and 34 at
			// y=1.
			for (;ctr<=viewY+78;ctr+=4) {
				y=77-(ctr-viewY);
				numML=ctr/4;
				if (numML<=50) { // do not draw off the meniscus highlights
					if (numML%10 == 0) {
						canvas.drawLine(10,y,48,y);
						String number=Integer.toString(numML);
						xPos=fm.stringWidth(number);
						canvas.drawString(number,25-xPos,y-3);
						}
					else if (numML%5==0) {
						canvas.drawLine(36,y,48,y);
						}
					else {canvas.drawLine(39,y,48,y);}
					}
				}
			// The base is visible only while viewY is at most 27. It moves down by viewY-1, and
			// base columns are drawn only if they start inside the view; at 27 the stand top
			// reaches y=77.
			if (viewY<=27) {
				canvas.setColor(new Color(baseR,baseG,baseB)); // Base
				for (int i=0;i<=4;i++)
				{
					y=78-base[i]+(viewY-1);
					if (y<=77) {
						canvas.drawLine(3+i,y,3+i,77);
						canvas.drawLine(53-i,y,53-i,77);
						}
					}
				y=51+(viewY-1);
				for (int i=1;i<14;i++)
				{
					canvas.setColor(new Color(baseR+(i*4),baseG+(i*4),baseB));
					canvas.drawLine(7+i,y,7+i,77);
					}
				canvas.setColor(new Color(249,244,0));
				canvas.fillRect(20,y,8,78-y);
				for (int i=1;i<=10;i++)
				{
					canvas.setColor(new Color(baseR+(i*5),baseG+(i*5),baseB));
					canvas.drawLine(50-i,y,50-i,77);
					}
				canvas.setColor(new Color(200,196,0));
				canvas.drawLine(39,y,39,77);
				}
			}
		else {
			// Graduation 48 lies at y=36, where the middle layout holds the surface, and the
			// liquid then rises 4 pixels per 0.001, so 0.057 reaches y=0.
			double height=((volume-0.0480)/0.009000000000000001)*36.0;
			int pHeight=(int) Math.round(36-height);
			canvas.setColor(new Color(liqR,liqG,liqB));
			canvas.fillRect(10,pHeight,39,(int)height+43);
			for(int i=0;i<14;i++) { // highlights
				int newR=liqR-(5*(i+1));
				int newG=liqG-(5*(i+1));
				int newB=liqB-(5*(i+1));
				newR=(newR<0)?0:newR;
				newG=(newG<0)?0:newG;
				newB=(newB<0)?0:newB;
				canvas.setColor(new Color(newR,newG,newB));
				canvas.drawLine(23-i,pHeight-meniscus[i],23-i,77);
				canvas.drawLine(35+i,pHeight-meniscus[i],35+i,77);
				}
			canvas.setColor(glass);
			canvas.setFont(numbers);
			// Graduations 38 to 50 are drawn from y=76 up to y=28, with labels on 40 and 50.
			for (int i=1;i<=13;i++) {
				int numML=37+i;
				int y=76-(4*(i-1));
				int x;
				if (numML%10== 0) {
					x=9;
					String number=Integer.toString(numML);
					fm = canvas.getFontMetrics(numbers);
					int xPos = fm.stringWidth(number);
					canvas.drawString(number,25-xPos,y-3);
					}
				else if (numML%5== 0) {
					x=36;
					}
				else {x=39;}
				canvas.drawLine(x,y,48,y);
				}
			}
		}
    /**
     * Fills the upright contents inside fillArea. The liquid is a column whose height is the
     * volume's share of the maximum times 60 pixels, capped by an outlined oval surface; solids
     * are drawn as a mound from solidCalculator. The liquid uses whatever colour the canvas
     * already holds. liquidArea and solidArea are replaced on each call.
     */
    public void paintVolume(Graphics canvas) {
		double maxVolume = getArchetype().getMaximumVolume();
		Graphics2D canvas2D = (Graphics2D) canvas;
		int height;
		canvas2D.setClip(fillArea);
		// Liquid is drawn only above 0.0002 of liquid volume, and its height is computed from
		// getVolume. For example, half the maximum gives 30: a column from y=32 to 62 with its
		// oval at y=29.
		if (getArchetype().getLiquidVolume() > 0.0002) {
			double volume = getArchetype().getVolume();
			height = (int) ((volume / maxVolume) * 60);
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .95));
			liquidArea = new Area();
			liquidArea.add(new Area(new Rectangle2D.Double(3, 62 - height, 14,
					height)));
			canvas2D.fill(liquidArea);

			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .75));
			liquidArea= new Area();
			liquidArea.add(new Area(new Ellipse2D.Double(7, 59-height, 9,6)));
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .75));
			canvas2D.draw(new Area(new Ellipse2D.Double(7, 59-height, 9,6)));
		}


		// Moles decide whether a mound is drawn. Total solid volume over the maximum, capped at 1,
		// decides its size.
		double moles = 0, volume = 0;
		for (int i = 0; i < getArchetype().getSolidCount(); i++) {
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			volume += current.getVolume();
		}
		if (moles > 0.0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) 1.0));
			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB(); // remove alpha from color
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);
			double percentage = volume / maxVolume;
			percentage = (percentage > 1.0) ? 1.0 : percentage;
			solidArea = solidCalculator.getMound(percentage);
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
		}
	}
	public void paintActiveVolume(Graphics2D canvas2D) {
		// paints the liquid and the solid of the tipped cylinder
		double maxVolume = getArchetype().getMaximumVolume(), height;
		// Shapes here are built unrotated in getTippedArea's frame and shifted (1,2) like it; no
		// rotation is applied in this method.
		canvas2D.setClip(tippedArea);
		if (getArchetype().getLiquidVolume() > 0.0002) {
			double volume = getArchetype().getVolume();
			height = volume / maxVolume;
			// 0.9167 is where temp reaches 1, so the liquid's slanted top, from (5,1) to (15,11)
			// before the shift, matches tippedArea's top edge.
			height = (height < 0.9167) ? height : 0.9167;
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .65));
			// Shapes are cached by exact fraction, so only an identical volume-to-maximum ratio
			// reuses a stored Area; each new ratio adds an entry.
			if (tippedBody.containsKey(height)) {
				liquidArea = tippedBody.get(height);
			} else { // with values of 0-1 we want to sketch our liquidArea
				// Below 0.0833 the liquid is a right triangle in the corner at (5,61) whose legs
				// grow to 10 pixels. Above that, the full triangle is joined by a 10-wide band
				// whose top drops one pixel per pixel across. For example, 0.5 gives temp 0.5 and
				// a top from (5,26) to (15,36).
				if (height < 0.08333) {
					liquidArea = new Area(new Polygon(
							new int[] { 5, 5, 5 + (int) (10 * height / 0.0833) },
							new int[] { (int) (61 - 10 * height / 0.0833), 61, 61 },3));
				} else {
					double temp = (height - 0.0833) / (0.9167 - 0.0833);
					liquidArea = new Area(new Polygon(new int[] { 5, 5, 15 },
							new int[] { 51, 61, 61 }, 3)); // base triangle
					liquidArea.add(new Area(new Polygon(new int[] { 5, 5, 15, 15 },
									new int[] { (int) (51 - 50 * temp), 51, 61, (int) (61 - 50 * temp) },
									4))); // inner rectangle is 10x50
				}
				liquidArea.transform(AffineTransform.getTranslateInstance(1,2));
				tippedBody.put(height, liquidArea);
			}
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .75));
			canvas2D.draw(liquidArea);
		}

		double moles=0, volume=0;
		for (int i=0;i<getArchetype().getSolidCount();i++) {
			SpeciesNode current=getArchetype().getSolidAt(i);
			moles+=current.getMoles();
			volume+=current.getVolume();
		}
		if (moles > 0) {
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) 1.0));
			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB(); // remove alpha from color
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);
			height=(volume/maxVolume);
			// Solids reuse the same shapes with the fraction scaled by 0.8. Anything past 0.9167
			// becomes 0.73336, which is 0.9167 times 0.8, so the scaled value never exceeds it;
			// solids have their own cache.
			height=(height>0.9167)?0.73336:height*0.80;
			if (tippedSolidBody.containsKey(height)) {
				solidArea=tippedSolidBody.get(height);
				}
			else {
				if (height<0.08333) {
					solidArea=new Area(new Polygon(
							new int[]{5,5,5+(int)((10)*height/0.0833)},
							new int[]{(int)((61)-(10)*height/0.0833),61,61},3));
					}
				else {
					double temp=(height-0.0833)/(0.9167-0.0833);
					solidArea=new Area(new Polygon(
							new int[]{5,5,15},
							new int[]{51,61,61},3)); // base triangle
					solidArea.add(new Area(new Polygon(
							new int[]{5,5,15,15},
							new int[]{(int)(51-50*temp),51,61,(int)(61-50*temp)},4)));
							// inner rectangle is 10x50
					}
				solidArea.transform(AffineTransform.getTranslateInstance(1,2));
				tippedSolidBody.put(height,solidArea);
			}
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) .75));
			canvas2D.draw(solidArea);
		}
	}

	/**
	 * Draws 6-pixel marks from x=8 to 14, starting at 58.90 and stepping up by (58.90-11.95)/9,
	 * about 5.217, while the level is above 11.95. The 5-pixel upward shift, stroke and font stay
	 * set on canvas after return.
	 */
	public void paintTickMarks(Graphics canvas) {
		Graphics2D canvas2D = (Graphics2D) canvas;
		canvas2D.translate(0,-5);
		canvas2D.setStroke(new BasicStroke((float) 0.5,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 1.0));
		double fiveHeight = 58.90, fiftyHeight = 11.95;
		double stepHeight = (fiveHeight - fiftyHeight) / 9;
		canvas2D.setFont(new Font("SansSerif", Font.ITALIC, 2));
		double currHeight = fiveHeight;
		while (currHeight > fiftyHeight) {
			canvas2D.draw(new Line2D.Double(8, currHeight, 14, currHeight));
			currHeight -= stepHeight;
		}
	}

	public void drawFlask(Graphics canvas)
	{
		// State 1 clips to 74x74 and shifts (1,2); the others clip to 30x74 and shift (1,1).
		// setClip replaces any caller clip, and the shift stays on canvas.
		Graphics2D canvas2D = (Graphics2D) canvas;
		// Draw Cylinder
		if (getState() == 1) {
			canvas2D.setClip(new Rectangle2D.Double(0, 0, ACTIVE_WIDTH, ACTIVE_HEIGHT));
			canvas2D.translate(1, 2);
		} else {
			canvas2D.setClip(new Rectangle2D.Double(0, 0, NORMAL_WIDTH, NORMAL_HEIGHT));
			canvas2D.translate(1, 1);
		}
		canvas2D.setColor(Color.BLACK);
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 0.7));
		canvas2D.draw(area);
		// Begin spout
		canvas2D.draw(new Line2D.Double(0, 3, 5, 3));
		// End spout
		// Begin rim
		canvas2D.draw(new Arc2D.Double(4, 0, 12, 4, 215, 145, Arc2D.OPEN));
		// End rim
		// Begin support
		Paint tempPaint = canvas2D.getPaint();
		// The foot is the large ellipse with the body's bottom oval and a strip cut out, leaving
		// only the ring around the body. tempArea2 is the lower body minus a top oval and a 3-wide
		// strip at x=10–13.
		Area tempArea =
				new Area(new Ellipse2D.Double(0, 58.5, 20, 12));
		tempArea.subtract(new Area(new Ellipse2D.Double(5, 58.5, 10, 5)));
		tempArea.subtract(new Area(new Rectangle2D.Double(5, 58.5, 10, 2.5)));
		Area tempArea2 = new Area(new Rectangle2D.Double(5, 55, 10, 6));
		tempArea2.add(new Area(new Ellipse2D.Double(5, 58.5, 10, 5)));
		tempArea2.subtract(new Area(new Ellipse2D.Double(5, 52.5, 10, 5)));
		tempArea2.subtract(new Area(new Rectangle2D.Double(10, 55, 3, 8.5)));
		canvas2D.setPaint(new GradientPaint(10, 0, Color.YELLOW, 20, 0,
				Color.WHITE));
		canvas2D.fill(tempArea);
		canvas2D.setPaint(new GradientPaint(5, 0, Color.YELLOW, 15, 0,
				Color.WHITE));
		canvas2D.fill(tempArea2);
		// A 30% black-to-white gradient shades both support parts over the yellow fill. Paint and
		// full opacity are restored before the edge lines.
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 0.3));
		canvas2D.setPaint(new GradientPaint(5, 58, Color.BLACK, 15, 64,
				Color.WHITE));
		canvas2D.fill(tempArea);
		canvas2D.fill(tempArea2);
		canvas2D.setPaint(tempPaint);
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 1.0));
		canvas2D.setStroke(new BasicStroke((float) 0.7,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.draw(new Line2D.Double(10, 57.5, 10, 63.5));
		canvas2D.draw(new Line2D.Double(13, 57, 13, 63));
		canvas2D.draw(new Arc2D.Double(5, 52.5, 10, 5, 180, 90, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(5, 52.5, 10, 5, 308, 52, Arc2D.OPEN));
		canvas2D.draw(new Arc2D.Double(5, 58.5, 10, 5, 272, 34, Arc2D.OPEN));
		canvas2D.setStroke(new BasicStroke((float) 0.3,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.draw(new Arc2D.Double(5, 58.5, 10, 5, 180, 180, Arc2D.OPEN));
		canvas2D.draw(new Line2D.Double(5, 58.5, 5, 61));
		canvas2D.draw(new Line2D.Double(15, 58.5, 15, 61));
		// end support
		// Begin opening
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 0.2));
		canvas2D.setPaint(Color.WHITE);
		canvas2D.draw(new Arc2D.Double(4, 4, 11, 4, 240, 180, Arc2D.OPEN));
		// tempArea is the outline minus the rim ellipse and spout polygon, shaded at 0.2.
		// tempArea2, the outline minus that, is the rim and spout region and gets a reversed
		// gradient at 0.1.
		tempArea = (Area) area.clone();
		tempArea.subtract(new Area(new Ellipse2D.Double(4, 0, 12, 4)));
		tempArea.subtract(new Area(new Polygon(new int[] { 5, 0, 6, 6 },
				new int[] { 1, 3, 3, 1 }, 4)));
		canvas2D.setPaint(new GradientPaint(5, 0, Color.BLACK, 12, 0,
				Color.WHITE));
		canvas2D.fill(tempArea);
		canvas2D.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, (float) 0.1));
		canvas2D.setPaint(new GradientPaint(18, 0, Color.BLACK, 0, 0,
				Color.WHITE));
		tempArea2 = (Area) area.clone();
		tempArea2.subtract(tempArea);
		canvas2D.fill(tempArea2);
	}

	/**
	 * Outline for drawing and hit tests: the fill shape moved by (-2,-2), which undoes
	 * getFillArea's final shift, plus the wide foot ellipse.
	 */
	private static Area getMainBody() {
		Area tempArea = (Area) getFillArea().clone();
		tempArea.transform(AffineTransform.getTranslateInstance(-2, -2));
		tempArea.add(new Area(new Ellipse2D.Double(0, 58.5, 20, 12)));
		return tempArea;
	}

	/**
	 * Interior shape: the rim's 270° pie, a spout block with a round bite removed, the spout and
	 * lip polygons, the 10x60 body and its bottom oval, then moved by (2,2).
	 */
	private static Area getFillArea() {
		Area tempArea = new Area(new Arc2D.Double(4, 0, 12, 4, 0, 270, Arc2D.PIE));
		tempArea.add(new Area(new Rectangle2D.Double(0, 3, 5, 5)));
		tempArea.subtract(new Area(new Ellipse2D.Double(-8.5, 3, 14, 14)));
		tempArea.add(new Area(new Polygon(new int[] { 5, 0, 6, 6 }, new int[] { 1,
				3, 3, 1 }, 4)));
		tempArea.add(new Area(new Polygon(new int[] { 16, 15, 15 }, new int[] { 2,
				2, 7 }, 3)));
		tempArea.add(new Area(new Rectangle2D.Double(5, 1, 10, 60)));
		tempArea.add(new Area(new Ellipse2D.Double(5, 58.5, 10, 5)));
		tempArea.transform(AffineTransform.getTranslateInstance(2, 2));
		return tempArea;
	}

	/**
	 * Tipped interior: a 10-wide strip whose top slants from (5,1) to (15,11), plus the bottom
	 * oval, shifted (1,2) like the tipped liquid and solid shapes.
	 */
	private static Area getTippedArea() {
		Area tempArea = new Area(new Polygon(
				new int[] {5,5,15,15},
				new int[] {1,61,61,11}, 4));
		tempArea.add(new Area(new Ellipse2D.Double(5, 58.5, 10, 5)));
		tempArea.transform(AffineTransform.getTranslateInstance(1,2));
		return tempArea;
	}

	/**
	 * These initialisers run after the FlaskRenderer constructor returns and before the rest of
	 * this constructor's body. area is shared by contains and drawFlask, which clone it before
	 * transforming or subtracting.
	 */
	private Area area=getMainBody();
	private Area fillArea=getFillArea();
	private Area tippedArea=getTippedArea();
	private Area liquidArea=new Area();
	private Area solidArea=new Area();
	private VolumeCalculator solidCalculator=new VolumeCalculator(fillArea,11.00,3.00);
	/**
	 * Tipped liquid and solid shapes, filled by paintActiveVolume and keyed by their fraction of
	 * the maximum.
	 */
	private HashMap<Double,Area> tippedBody=new HashMap<Double,Area>();
	private HashMap<Double,Area> tippedSolidBody=new HashMap<Double,Area>();
	/**
	 * These sizes set both the clip in drawFlask and the per-state dimensions in the constructor.
	 */
	private static final int NORMAL_WIDTH=30,NORMAL_HEIGHT=74;
	private static final int ACTIVE_WIDTH=74,ACTIVE_HEIGHT=74;
	private static final Dimension regular = new Dimension(NORMAL_WIDTH,NORMAL_HEIGHT);
	private static final Dimension tipped = new Dimension(ACTIVE_WIDTH,ACTIVE_HEIGHT);
}
