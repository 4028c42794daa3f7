/*
 * Draws a 500 mL Erlenmeyer flask with Java2D: the glass outline and shading, graduation arcs, and
 * liquid and solid levels scaled by the solution's volume over its maximum volume. State 1 is the
 * tipped pose: painting clips to tippedArea and builds triangular or polygonal fills. Other states
 * clip to fillArea and build a trapezoid topped by a surface ellipse. The outline and clip shapes
 * are built once per instance by static builders. Each fill shape is cached in a HashMap keyed by
 * its exact volume fraction. setState rebuilds the rectangle-based bounding shape at the current
 * position.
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
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class Erlenmeyer500mL
extends FlaskRenderer {
public Erlenmeyer500mL(Solution solution) {
	super(solution);
	
	// State 3 is removed from the allowed states, and the flask starts tipped; indices 0, 2 and 4
	// share the upright size and index 1 gets the wider tipped size.
	statesAllowed.clear(3);
	setTipped(true);
	setFlaskCenter(28,19);
	dimensions[0] = regular;
	dimensions[2] = regular;
	dimensions[4] = regular;
	dimensions[1] = tipped;
	setDimensions(dimensions[0]);

	// Per-state anchor points and pixel offsets for attaching the flask; only indices 1, 2 and 4
	// are set here.
	juncturePoint[4] = RelativeLocation.NORTH;
	juncturePoint[2] = RelativeLocation.NORTH;
	juncturePoint[1] = RelativeLocation.NORTH_WEST;
	
	xOffset[1] = -2;
	yOffset[1] = 17;
	xOffset[4] = -2;
	}

@Override
public boolean contains(int x, int y) {
	boolean returnValue = false;
	if(getState()==1) {
		// Rotation works on a clone, so the shared outline stays upright for drawFlask and the
		// upright branch.
		Area tempArea = (Area)area.clone();
		tempArea.transform(AffineTransform.getRotateInstance(
			TIPPED_ANGLE, flaskCenterX, flaskCenterY) );
		// Testing the 3x3 neighbourhood gives one pixel of tolerance, so clicks on the thin glass
		// edge still count.
		for(int i=-1;i<=1;i++) {
			for(int j=-1;j<=1;j++) {
				if(tempArea.contains(x+i,y+j))
					returnValue = true;
				}
			}
		}
	else {
		for(int i=-1;i<=1;i++) {
			for(int j=-1;j<=1;j++) {
				if(area.contains(x+i, y+j))
					returnValue = true;
				}
			}
		}
	return returnValue;
	}

public void setState(int state) {
	super.setState(state);
	// A fresh shape is built on every call, so old regions never pile up; the rectangles are
	// stacked horizontal slices of the silhouette in local coordinates.
	boundingShape = new IShape();
	if(getState()==1) {
		boundingShape.addRegion(new Rectangle(8,0,7,5));
		boundingShape.addRegion(new Rectangle(3,5,17,5));
		boundingShape.addRegion(new Rectangle(0,10,28,5));
		boundingShape.addRegion(new Rectangle(5,15,34,5));
		boundingShape.addRegion(new Rectangle(10,20,40,4));
		boundingShape.addRegion(new Rectangle(13,24,49,4));
		boundingShape.addRegion(new Rectangle(15,28,52,4));
		boundingShape.addRegion(new Rectangle(17,32,53,8));
		boundingShape.addRegion(new Rectangle(20,40,49,7));
		boundingShape.addRegion(new Rectangle(23,47,39,9));
		boundingShape.addRegion(new Rectangle(26,56,27,6));
		boundingShape.addRegion(new Rectangle(28,62,19,5));
		boundingShape.addRegion(new Rectangle(32,67,10,3));
		}
	else {
		// Literals such as 05 and 02 are octal in Java; every one here is below 8, so each equals
		// its decimal value, but 08 or 09 would not compile.
		boundingShape.addRegion(new Rectangle(16,00, 19, 5));
		boundingShape.addRegion(new Rectangle(18,05, 15,11));
		boundingShape.addRegion(new Rectangle(16,16, 19, 7));
		boundingShape.addRegion(new Rectangle(14,23, 23, 6));
		boundingShape.addRegion(new Rectangle(11,29, 29, 6));
		boundingShape.addRegion(new Rectangle(8,35, 35, 6));
		boundingShape.addRegion(new Rectangle(05,41, 41, 6));
		boundingShape.addRegion(new Rectangle(02,47, 47, 6));
		boundingShape.addRegion(new Rectangle(00,53, 51,11));
		boundingShape.addRegion(new Rectangle(01,64, 49, 5));
		}
	// Shifting to getX(), getY() must come after the slices are added, because slices added later
	// would stay in local coordinates.
	boundingShape.translate(getX(),getY());
	}

public boolean isDetailSupported() {
	return false;
	}

@Override
public void paintVolume(Graphics canvas) {
	Graphics2D canvas2D = (Graphics2D)canvas;
	// The clip keeps liquid and solid inside the glass interior; it replaces the caller's clip
	// rather than intersecting it.
	canvas2D.setClip(fillArea);
	double maxVolume = getArchetype().getMaximumVolume();
	// Liquid is drawn only above a tiny threshold, but its level comes from getVolume, the total
	// volume, capped at 1.
	if( getArchetype().getLiquidVolume() > 0.0002 ) {
		double volume = getArchetype().getVolume();
		double percentage = volume/maxVolume;
		percentage = percentage>1? 1 : percentage;
		// At a fraction of 0.80336 the liquid fills the conical part exactly, up to the bottom of
		// the neck; above that the neck takes over.
		if(percentage<=0.80336)
			paintLowerArea(canvas2D, percentage);
		else
			paintUpperArea(canvas2D, percentage);
		}
	
	double moles = 0;
	double volume = 0;
	for(int i=0; i<getArchetype().getSolidCount(); i++) {
		SpeciesNode current = getArchetype().getSolidAt(i);
		moles += current.getMoles();
		volume += current.getVolume();
		}
	
	if(moles>0.0) {
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
		Color solidColor = getArchetype().getSolidColor();
		int newRGB = solidColor.getRGB();
		Color newColor = new Color(newRGB);
		canvas2D.setColor( newColor );
		double percentage = volume/maxVolume;
		percentage = percentage>1? 1 : percentage;

		// Solids are drawn last, over the liquid, as a mound sized by their summed volume over the
		// flask maximum.
		solidArea = solidCalculator.getMound(percentage);
		canvas2D.fill(solidArea);
		canvas2D.setColor(Color.BLACK);
		canvas2D.draw(solidArea);
		}
	}

private void paintLowerArea(Graphics2D canvas2D, double percentage) {
	Area tempArea = new Area();
	Area tempArea2 = new Area();
	// Shapes are cached by exact fraction, so any change in volume adds a new pair of entries; the
	// lower and upper ranges never share a key.
	if(normalBody.containsKey(percentage)) {
		tempArea = normalBody.get(percentage);
		tempArea2 = normalTopEllipse.get(percentage);
		}
	else {
		//solve quadratic equation...
		double quadraticA = 31.0;
		// The coefficients come from the trapezoid area 50h - 31h²/72 set equal to 1546 times the
		// fraction; the smaller root is the liquid height in pixels. For a fraction of 0.5 this
		// gives h ≈ 18.36, and for 0.80336 it gives h = 36, the neck base.
		double quadraticB = -3600.0;
		double quadraticC = 111312.0*percentage;
		double height = (-quadraticB-Math.sqrt(
			quadraticB*quadraticB-4.0*quadraticA*quadraticC)
			)/(2*quadraticA);
		// The cone narrows by 31 pixels over 36 of height; at h ≈ 18.36 the surface width is about
		// 34.19, and the ellipse's height is about 8.45.
		double width = 50.0-31.0*height/36.0;
		double heightDifference = (46.0-height)/36.0*11.0;
	
		tempArea = new Area(new Polygon(
			new int[]{ 1,52,(int)(27.0+width/2.0),(int)(25.0-width/2.0)},
			new int[]{60,60,(int)(60.0-height),(int)(60.0-height)},4));
		tempArea.add(new Area(new Ellipse2D.Double(1, 56, 50, 14)));
		tempArea2 = new Area(new Ellipse2D.Double(
			26.0-width/2.0, 56.0-height, width+1, heightDifference));
		// Both shapes shift down one pixel to line up with fillArea's (1,1) offset; the cached
		// copies already include this shift.
		tempArea.transform(AffineTransform.getTranslateInstance(0,1));
		tempArea2.transform(AffineTransform.getTranslateInstance(0,1));
		normalBody.put(percentage,tempArea);
		normalTopEllipse.put(percentage,tempArea2);
		}
	// The base colour is whatever the caller set on the graphics; the body and surface get
	// opposite-direction gradients toward a darker shade.
	Color tempColor = canvas2D.getColor();
	Color darkerColor = tempColor.darker();
	
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		1f));
	canvas2D.setPaint( new GradientPaint(
		45, 0, tempColor, 5, 0, darkerColor) );
	canvas2D.fill(tempArea);
	
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		0.85f));
	canvas2D.setPaint( new GradientPaint(
		10, 0, tempColor, 50, 0, darkerColor) );
	canvas2D.fill(tempArea2);
	
	canvas2D.setColor(Color.BLACK);
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		0.75f));
	canvas2D.draw(tempArea2);
	}

private void paintUpperArea(Graphics2D canvas2D, double percentage) {
	Area tempArea = new Area();
	Area tempArea2 = new Area();
	if(normalBody.containsKey(percentage)) {
		tempArea = normalBody.get(percentage);
		tempArea2 = normalTopEllipse.get(percentage);
		}
	else {
		// The leftover area above the cone, in the same 1546-pixel scale, is spread over a neck 19
		// pixels wide. At a fraction of 1, about 304 pixels remain, giving a 16-pixel column.
		double areaLeft = (percentage - 0.80336)*1546.0;
		double height = areaLeft/19.0;
		// Upper levels always redraw the full cone, with no one-pixel shift, and add a neck column
		// and a small surface ellipse on top.
		tempArea = new Area(new Polygon(
			new int[]{1,52,35,16}, new int[]{62,62,24,24},4));
		tempArea.add(new Area(new Ellipse2D.Double(1, 58, 50, 14)));
		tempArea.add(new Area(new Rectangle2D.Double(
			18,(int)(25.0-height),16,height+1)));
		tempArea2 = new Area(new Ellipse2D.Double(
			18.0, 23.0-height, 16,4.0));
		normalBody.put(percentage,tempArea);
		normalTopEllipse.put(percentage,tempArea2);
		}
	Color tempColor = canvas2D.getColor();
	Color darkerColor = tempColor.darker();
	
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		1f));
	canvas2D.setPaint( new GradientPaint(
		45, 0, tempColor, 5, 0, darkerColor) );
	canvas2D.fill(tempArea);
	
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		0.85f));
	canvas2D.setPaint( new GradientPaint(
		10, 0, tempColor, 50, 0, darkerColor) );
	canvas2D.fill(tempArea2);
	
	canvas2D.setColor(Color.BLACK);
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
		0.75f));
	canvas2D.draw(tempArea2);
	}

@Override
public void paintActiveVolume(Graphics2D canvas2D) {
	// Tipped painting clips to the tipped silhouette, and the cache holds bare polygons with no
	// surface ellipse.
	canvas2D.setClip(tippedArea);
	double maxVolume = getArchetype().getMaximumVolume();
	if( getArchetype().getLiquidVolume() > 0.0002 ) {
		double volume = getArchetype().getVolume();
		double percentage = volume/maxVolume;
		// The 0.92 cap keeps the discriminant in getActiveUpperArea positive, and it is the top of
		// the tipped scale.
		percentage = percentage>0.92? 0.92 : percentage;
		if(tippedBody.containsKey(percentage))
			liquidArea = tippedBody.get(percentage);
		else {
			if(percentage<=0.639)
				liquidArea = getActiveLowerArea(percentage);
			else
				liquidArea = getActiveUpperArea(percentage);
			tippedBody.put(percentage,liquidArea);
			}
		
		Color tempColor = canvas2D.getColor();
		Color darkerColor = tempColor.darker();
		
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
		canvas2D.setPaint( new GradientPaint(
			45, 0, tempColor, 5, 0, darkerColor) );
		canvas2D.fill(liquidArea);
		canvas2D.setColor(Color.BLACK);
		canvas2D.draw(liquidArea);
		}

	double moles = 0;
	double volume = 0;
	for(int i=0; i<getArchetype().getSolidCount(); i++) {
		SpeciesNode current = getArchetype().getSolidAt(i);
		moles += current.getMoles();
		volume += current.getVolume();
		}
	
	if(moles>0.0) {
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
		Color solidColor = getArchetype().getSolidColor();
		int newRGB = solidColor.getRGB();
		Color newColor = new Color(newRGB);
		canvas2D.setColor( newColor );
		double percentage = volume/maxVolume;
		// The solid fraction is scaled by 1.4 and jumps to 0.7 above 0.5, so 0.3 becomes 0.42. It
		// shares tippedBody with the liquid, so equal fractions reuse one area.
		percentage = percentage>0.5? 0.7 : percentage*1.4;
		if(tippedBody.containsKey(percentage))
			solidArea = tippedBody.get(percentage);
		else {
			if(percentage<=0.639)
				solidArea = getActiveLowerArea(percentage);
			else
				solidArea = getActiveUpperArea(percentage);
			tippedBody.put(percentage,solidArea);
			}
		canvas2D.fill(solidArea);
		canvas2D.setColor(Color.BLACK);
		canvas2D.draw(solidArea);
		}
	}

private Area getActiveLowerArea(double percentage) { // 78x70
	 // The triangle grows with the square root of the fraction, so its area scales linearly. For
	 // 0.5, h ≈ 32.16, and the apex sits near (10, 23) with the right corner near (61, 70).
	 double h = Math.sqrt(percentage*2068.49);
	 double x1_offset = 0.36886*h;
	 double y1_offset = 1.028*h;
	 double x2_offset = h/0.68774;
	 return new Area(new Polygon(
		new int[]{-2,(int)(x1_offset-1),(int)(15.0+x2_offset)},
		new int[]{70,(int)(57.0-y1_offset),70},3));
	}

private Area getActiveUpperArea(double percentage) { // 78x70
	// The excess over 0.639 is solved through a quadratic for the smaller root k. At the 0.92 cap,
	// excess ≈ 434.4 and k works out to 11.37, so the four offsets become 16, 34, 3 and 10.
	double excess = 1546.0*(percentage-0.639);
	double quadraticA = 1.24285;
	double quadraticB = -52.345;
	double k = (-quadraticB-Math.sqrt(
		quadraticB*quadraticB-4.0*quadraticA*excess
		) )/(2*quadraticA);
	double yOffset1 = k*16.0/11.37;
	double yOffset2 = k*34.0/11.37;
	double xOffset1 = 3.0*k/11.37;
	double xOffset2 = 10.0*k/11.37;

	// The full lower triangle, built at 0.66, is the base, and the polygon grows up the neck from
	// there.
	Area tempArea = getActiveLowerArea(0.66);

	tempArea.add( new Area( new Polygon(
		new int[]{52,16,(int)(16.0+xOffset1),(int)(52.0-xOffset2)},
		new int[]{60,24,(int)(20.0-yOffset1),(int)(62.0-yOffset2)},4) ) );
	return tempArea;
	}

public void paintTickMarks(Graphics canvas) {
	Graphics2D canvas2D = (Graphics2D)canvas;
	// The original transform is saved, so the text can be drawn rotated about (10, 60) and the
	// transform restored before the arcs are drawn.
	AffineTransform temp = canvas2D.getTransform();
	AffineTransform textTransform = (AffineTransform) temp.clone();
	textTransform.concatenate(AffineTransform.getRotateInstance(-1.1466813185602744, 10,60));
	
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
	canvas2D.setTransform(textTransform);
	canvas2D.setFont( new Font("SansSerif",Font.ITALIC,9) );
	canvas2D.drawString("500mL", 10,60);
	canvas2D.setTransform(temp);
	
	// Arc2D angles run counterclockwise from 3 o'clock, so 285–315 gives short minor ticks and
	// 270–330 gives longer major ticks on the lower right of each ellipse.
	canvas2D.setStroke(new BasicStroke(0.5f));
	canvas2D.draw( new Arc2D.Double(.5,47,49,18,285,30,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(3.5,43.5,43,14,285,30,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(6,37,38,10.5,285,30,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(10,30.5,30,5.5,285,30,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(14,18.5,22,3,285,30,Arc2D.OPEN) );
	canvas2D.setStroke(new BasicStroke(0.6f));
	canvas2D.draw( new Arc2D.Double(2,45,46,16,270,60,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(4.5,40.5,41,12.5,270,60,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(8,34.5,34,7,270,60,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(12,24.5,26,3,270,60,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(16,12.5,18,1,270,60,Arc2D.OPEN) );
	}

@Override
public void drawFlask(Graphics canvas) {
	Graphics2D canvas2D = (Graphics2D)canvas;

	if(getState()==1) {
		canvas2D.setClip( new Rectangle2D.Double(0.0,0.0,ACTIVE_WIDTH,ACTIVE_HEIGHT));
		}
	else {
		canvas2D.setClip( new Rectangle2D.Double(0.0,0.0,NORMAL_WIDTH,NORMAL_HEIGHT));
		// The upright drawing shifts by (1, 1), matching the translation built into fillArea.
		canvas2D.translate(1,1);
		}

	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.7f));
	canvas2D.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
	canvas2D.draw(area);
	
	canvas2D.setStroke(new BasicStroke(1));

	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.7f));
	canvas2D.draw( new Arc2D.Double(17,0,17,4,180,180,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(17,3,17,4,180,180,Arc2D.OPEN) );

	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.2f));
	canvas2D.setPaint( Color.WHITE );
	canvas2D.draw( new Arc2D.Double(1,48,48,19,240,180,Arc2D.OPEN) );
	canvas2D.draw( new Arc2D.Double(15.5,14,17,3,240,180,Arc2D.OPEN) );
	
	// The opening ellipse is cut out so the 0.2-alpha gradient shades only the body; the opening
	// then gets its own fainter gradient.
	Area tempArea = (Area)area.clone();
	tempArea.subtract(new Area( new Ellipse2D.Double(17,0,17,4)) );
	canvas2D.setPaint( new GradientPaint(15,0,Color.BLACK,35,0,Color.WHITE) );
	canvas2D.fill(tempArea);
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.1f));
	canvas2D.setPaint( new GradientPaint(30,0,Color.BLACK,20,0,Color.WHITE) );
	canvas2D.fill( new Ellipse2D.Double(17,0,17,4) );
	}

// Dimensions
private final static int NORMAL_WIDTH = 56;
private final static int NORMAL_HEIGHT = 78;
private final static int ACTIVE_WIDTH = 78;
private final static int ACTIVE_HEIGHT = 70;

/**
 * The tipped pose is wider than the upright one (78 by 56) and shorter (70 by 78).
 */
private final static Dimension regular = 
	new Dimension(NORMAL_WIDTH,NORMAL_HEIGHT);
private final static Dimension tipped = 
	new Dimension(ACTIVE_WIDTH,ACTIVE_HEIGHT);

// Main body and neck of flask
private static Area getMainBody() {
	// The neck sides are carved concave by subtracting the regions under two quadratic curves; the
	// lip, the two rim ellipses and the elliptical base are then added.
	Area tempArea = new Area( new Polygon(
		new int[]{19,16,1,0,50,49,35,32},
		new int[]{ 5,24,57,60,60,57,24,5},8) );
	tempArea.subtract( new Area(
		new QuadCurve2D.Double(19,5,19,18,16,24)));
	tempArea.subtract(new Area(
		new QuadCurve2D.Double(32,5,32,18,35,24)));
	tempArea.add( new Area(new Rectangle(17,2,17,3)) );//Lip
	tempArea.add( new Area(new Ellipse2D.Double(17,0,17,4)) );//Ellipse 1
	tempArea.add( new Area(new Ellipse2D.Double(17,3,17,4)) );//Ellipse 2
	tempArea.add( new Area( new Ellipse2D.Double(0,50,50,20)) );//Base
	return tempArea;
	}
private static Area getFillArea() { // 1 pixel included
	Area tempArea = new Area( new Polygon(
		new int[]{19,16, 1, 0,50,49,35,32},
		new int[]{ 5,24,57,60,60,57,24, 5},8) );
	tempArea.add( new Area( new Ellipse2D.Double(0,50,50,20)) ); //base
	// The shift by (1, 1) gives the one-pixel margin that drawFlask's translate and
	// paintLowerArea's shift line up with.
	tempArea.transform( AffineTransform.getTranslateInstance(1,1));
	return tempArea;
	}
private static Area getTippedArea() { // 78x70
	// This is the upright silhouette without a rim, and its right neck corner rises to y = 20; it
	// is used only as the tipped clip.
	Area tempArea = new Area( new Polygon(
		new int[]{19,16, 1, 0,50,49,35,35},
		new int[]{ 5,24,57,60,60,57,24,20},8) ); //flask
	tempArea.add( new Area( new Ellipse2D.Double(0,50,50,20)) ); //base
	return tempArea;
	}

private Area area = getMainBody();
private Area fillArea = getFillArea();
private Area tippedArea = getTippedArea();
private Area solidArea = new Area();
private Area liquidArea = new Area();

/**
 * This field must stay declared after fillArea, because field initializers run in order and an
 * earlier position would pass null.
 */
private VolumeCalculator solidCalculator = new VolumeCalculator(
	fillArea, 11, 3);

/**
 * The first two caches hold the upright body and surface ellipse per fraction; tippedBody holds
 * tipped liquid and solid shapes. None of them is ever cleared.
 */
private HashMap<Double, Area> normalBody = new HashMap<Double, Area>();
private HashMap<Double, Area> normalTopEllipse = new HashMap<Double, Area>();
private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();
}
