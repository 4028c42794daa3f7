/*
 * Draws a bottle in pseudo-3D with Java2D and answers hit tests for it, in an upright form and a
 * tipped form (state 1). The Areas for the outline, the liquid clip and the tipped clip are built
 * once per instance by static builders. setState rebuilds a stacked-rectangle bounding shape at
 * the current location. paintVolume fills the upright body from the bottom in two stages, and
 * paintActiveVolume does the same for the tipped body; both cache the liquid Areas they compute in
 * maps keyed by fill value. drawFlask paints the outline, mouth, glint and shading, while
 * paintTickMarks paints a curved label using helpers that bend coordinates along the lower half of
 * a 56-wide ellipse.
 */
package syrodor.workbench.flasks.threeD;

import syrodor.chemistry.Solution;
import syrodor.widgets.IShape;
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
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Represents a three-dimensional 2500mL <tt>Flask</tt>.
 */

public class Bottle2500mL extends FlaskRenderer {


  /**
   * Creates a new <CODE>Bottle2500mL</CODE> renderer for the given solution.
   *
   * @param s  the solution archetype.
   */
  public Bottle2500mL(Solution s) {
    super(s);
    // Removes states 3 and 4 from the inherited set of allowed states.
    statesAllowed.clear(3);
    statesAllowed.clear(4);
    setTipped(true);
    // The center (20,23) is the pivot contains() uses when it rotates the outline by TIPPED_ANGLE
    // for state 1.
    setFlaskCenter(20,23);

    // Sizes per state: upright states get 62x116, while state 1 gets the larger 108x130 box.
    dimensions[0] = regular;
    dimensions[2] = regular;
    dimensions[4] = regular;

    // state 1 is the tipped state
    dimensions[1] = tipped;
    // Starts at the upright size of state 0.
    setDimensions(dimensions[0]);
    juncturePoint[4] = RelativeLocation.NORTH;
    juncturePoint[2] = RelativeLocation.NORTH;

    // In state 1 the junction is the north-west corner, moved by (-4,14).
    juncturePoint[1] = RelativeLocation.NORTH_WEST;
    xOffset[1] = -4;
    yOffset[1] = 14;

  }

  
  /**
   * Returns whether the specified point is contained within this flask or not.
   * @param x the x coordinate to test.
   * @param y the y coordinate to test.
   */
  @Override
  public boolean contains(int x, int y) {
    // Hit test with one pixel of slack: the point counts if any of the nine points in the 3x3
    // block around it lies inside the outline.
    boolean returnValue = false;
    if(getState() == 1) {
      // Works on a clone so the rotation leaves the shared outline untouched for drawFlask and the
      // upright branch.
      Area tempArea = (Area)area.clone();
      // Rotates about the constructor's flask center, then shifts down 3 to match the (0,3) shift
      // drawFlask applies in state 1.
      tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE,flaskCenterX,flaskCenterY));
      tempArea.transform(AffineTransform.getTranslateInstance(0,3));
      for(int i = -1; i <= 1; i++)
	for(int j = -1; j <= 1; j++)
	  if(tempArea.contains(x+i,y+j))
	    returnValue = true;
    }

    else {
      // Upright states test the outline without any transform.
      for(int i = -1; i <= 1; i++)
	for(int j = -1; j <= 1; j++)
	  if(area.contains(x+i,y+j))
	    returnValue = true;
    }
    
    return returnValue;
  }

  /**
   * Sets the passed state of this flask.
   */
  @Override
  public void setState(int s) {
    // The superclass call must come first so that getState() below reports the new state.
    super.setState(s);
    // A new shape is built on every call, made of horizontal strips stacked from top to bottom in
    // local coordinates.
    boundingShape = new IShape();
    if(getState() == 1) {
      // Tipped silhouette: 15 strips from y=0 to y=94, widest at x 13..92.
      boundingShape.addRegion(new Rectangle(2,0,28,6));
      boundingShape.addRegion(new Rectangle(0,6,27,6));
      boundingShape.addRegion(new Rectangle(5,12,53,6));
      boundingShape.addRegion(new Rectangle(9,18,55,6));
      boundingShape.addRegion(new Rectangle(13,24,59,8));
      boundingShape.addRegion(new Rectangle(13,32,64,6));
      boundingShape.addRegion(new Rectangle(12,38,74,8));
      boundingShape.addRegion(new Rectangle(13,46,79,8));
      boundingShape.addRegion(new Rectangle(16,54,78,4));
      boundingShape.addRegion(new Rectangle(18,58,76,6));
      boundingShape.addRegion(new Rectangle(24,64,68,6));
      boundingShape.addRegion(new Rectangle(30,70,56,6));
      boundingShape.addRegion(new Rectangle(36,76,44,6));
      boundingShape.addRegion(new Rectangle(42,82,32,6));
      boundingShape.addRegion(new Rectangle(48,88,20,6));
      // Tipped strips get an extra (2,3) shift before the shared move to the component position.
      boundingShape.translate(2,3);
    }

    else {
      // Upright silhouette: 12 strips from y=1 to y=111, with a narrow neck at the top and the
      // 58-wide body from y=50.
      boundingShape.addRegion(new Rectangle(22,1,14,6));
      boundingShape.addRegion(new Rectangle(23,7,20,5));
      boundingShape.addRegion(new Rectangle(22,12,22,3));
      boundingShape.addRegion(new Rectangle(19,15,29,5));
      boundingShape.addRegion(new Rectangle(20,20,18,5));
      boundingShape.addRegion(new Rectangle(15,25,28,4));
      boundingShape.addRegion(new Rectangle(10,29,38,4));
      boundingShape.addRegion(new Rectangle(5,33,48,6));
      boundingShape.addRegion(new Rectangle(1,39,56,11));
      boundingShape.addRegion(new Rectangle(0,50,58,45));
      boundingShape.addRegion(new Rectangle(1,95,56,12));
      boundingShape.addRegion(new Rectangle(4,107,50,4));
    }

    // Moves all strips from local coordinates to the current getX(), getY() position.
    boundingShape.translate(getX(),getY());
  }

  /**
   * Returns true if this FlaskRendered supports detail representations or not.
   */
  @Override
  public boolean isDetailSupported() {
    return false;
  }

  /**
   * Paints the appearance of the flask's volume.
   */
  @Override
  public void paintVolume(Graphics canvas) {
    Graphics2D canvas2D = (Graphics2D) canvas;
    // The clip is set before the translate below, so fillArea, already shifted by (2,2) when it
    // was built, stays in the unshifted frame while the liquid shapes land one pixel further right
    // and down.
    canvas2D.setClip(fillArea);
    // Same (1,1) shift that drawFlask uses for the upright outline.
    canvas2D.translate(1,1);
    double maxVolume = getArchetype().getMaximumVolume();

    // Nothing is drawn at or below this tiny liquid volume; the fill level itself comes from
    // getVolume().
    if(getArchetype().getLiquidVolume() > 0.0002) {
      double volume = getArchetype().getVolume();
      // Fraction of the maximum: the lower 75% fills the straight body, and the top 25% fills the
      // shoulder.
      double height = volume/maxVolume;
      if(height < .75) {
	//lower area
	height /= .75; //scale up to fill from 0-.75 to 0-1
	// Maps 0..0.75 onto 0..50 px of the body between y=100 and y=50; for example 0.375 becomes 0.5
	// and then 25 px, putting the surface at y=75.
	height *= 50;
	// The liquid colour is whatever colour the Graphics currently holds, so the caller must set it
	// first.
	Color tempColor = canvas2D.getColor();
	Color darkerColor = tempColor.darker();
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
							 (float)0.85));
        // Horizontal gradient that darkens toward the left.
        canvas2D.setPaint(new GradientPaint(40,0, tempColor, 10,0,darkerColor));
	// Cache keyed by the exact pixel height; a hit needs the identical double.
	if(normalLowerBody.containsKey(height))
	  liquidArea = normalLowerBody.get(height);
	else {
	  // Liquid column from the surface down to y=100, joined to the bottom ellipse that reaches
	  // y=110.
	  liquidArea = new Area(new Rectangle2D.Double(2,100-height,56,height));
	  liquidArea.add(new Area(new Ellipse2D.Double(2,90,56,20)));
	  normalLowerBody.put(height,liquidArea);
	}
	canvas2D.fill(liquidArea);
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
							 (float).85));
        // Reversed gradient for the surface ellipse.
        canvas2D.setPaint(new GradientPaint(20,0, tempColor, 45,0,darkerColor));
	if(normalTopEllipse.containsKey(height))
	  liquidArea = normalTopEllipse.get(height);
	else {
	  // Surface ellipse, 20 px tall and centred on the liquid top at y=100-height.
	  liquidArea = new Area(new Ellipse2D.Double(1,90 - height,56,20));
	  normalTopEllipse.put(height,liquidArea);
	}
	canvas2D.fill(liquidArea);
	canvas2D.setColor(Color.BLACK);
	canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
							 (float).75));
	// Only the surface ellipse gets an outline.
	canvas2D.draw(liquidArea);
      }
      else {
	//Upper area
	height = (height - .75)/.25;
	paintUpperArea(canvas2D,height);
      }
    }
  }


  /** the upper or "flask" like part of the rendered volume, represented at height*/
  private void paintUpperArea(Graphics2D canvas2D,
			    double percentage) {
    Area tempArea = new Area();
    Area tempArea2 = new Area();
    // Both caches are filled together under the same key, so a hit in normalUpperBody always has a
    // matching top ellipse.
    if(normalUpperBody.containsKey(percentage)) {
      tempArea = normalUpperBody.get(percentage);
      tempArea2 = normalUpperTopEllipse.get(percentage);
    }
    else {
      // Takes the smaller root of 0.75h² - 56h + 820p = 0, so that 56h - 0.75h² grows in step with
      // p, as for a section narrowing 1.5 px per pixel of height; p=0 gives h=0, and p=1 gives
      // sqrt(3136-2460)=26 and h=(56-26)/1.5=20.
      double a = 3.0/4;
      double b = -56;
      double c = 820*percentage;
      double height = (-b-Math.sqrt(b*b-4*a*c))/(2*a);
      // Surface width works out to 56 - 1.35h, for example 29 px at h=20.
      double width = 56-(3*height/2)+(3*height/20);
      // Surface ellipse height shrinks from 21 px at h=0 to 7 px at h=20.
      double heightDifference = ((30 - height)/20)*14;
      // Full-width rectangle above y=50; the fillArea clip trims it to the shoulder outline.
      tempArea = new Area(new Rectangle2D.Double(2,50-height,56,height));
      tempArea.add(new Area(new Ellipse2D.Double(2,90,56,20)));
      //fill in the gap for intersection
      tempArea.add(new Area(new Rectangle2D.Double(2,50,56,50)));
      // Surface ellipse centred at (29, 50-h), two pixels wider than the computed width.
      tempArea2 = new Area(new Ellipse2D.Double(28 - width/2,50 - height - heightDifference/2,
						width +2,heightDifference));
      normalUpperBody.put(percentage,tempArea);
      normalUpperTopEllipse.put(percentage,tempArea2);
    }

    // As in the lower stage, the colour comes from the Graphics.
    Color tempColor = canvas2D.getColor();
    Color darkerColor = tempColor.darker();
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                     (float)0.85));
    canvas2D.setPaint(new GradientPaint(40,0, tempColor, 20,0,darkerColor));
    canvas2D.fill(tempArea);
    
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                     (float)0.85));

    canvas2D.setPaint(new GradientPaint(20,0, tempColor, 40,0,darkerColor));
    canvas2D.fill(tempArea2);
    canvas2D.setColor(Color.BLACK);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					    (float)0.75));
    canvas2D.draw(tempArea2);
  }

  /**
   * Paints the appearance of the active flask's volume.
   */
  @Override
  public void paintActiveVolume(Graphics2D canvas2D) {
    double maxVolume = getArchetype().getMaximumVolume();
    // The tipped clip is already shifted down 3, like the liquid shapes below.
    canvas2D.setClip(tippedArea);
    if(getArchetype().getLiquidVolume() > 0.0002) {
      double volume = getArchetype().getVolume();
      double percentage = volume/maxVolume;
      percentage = (percentage>1) ? 1 : percentage;  //keeps from going over due to rounding errors
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						       (float)0.7));
      if(tippedBody.containsKey(percentage))
	liquidArea = tippedBody.get(percentage);
      else {
	// Splits at 0.3867 (0.3867+0.6133=1) so each stage gets its own 0..1 fraction; for example 0.5
	// goes to the upper stage as (0.5-0.3867)/0.6133≈0.185.
	if(percentage < .3867)
	  liquidArea = getLowerArea(percentage/.3867);
	else
	  liquidArea = getUpperArea((percentage - .3867)/.6133);
	// The shift is applied once before caching, so cache hits are used unchanged and must not be
	// shifted again.
	liquidArea.transform(AffineTransform.getTranslateInstance(0,3));
	tippedBody.put(percentage,liquidArea);
      }
      // Unlike the upright path, the colour here comes from the solution itself.
      Color tempColor = getArchetype().getColor();
      Color darkerColor = tempColor.darker();
      canvas2D.setPaint(new GradientPaint(40,0, tempColor, 5,0,darkerColor));
      canvas2D.fill(liquidArea);
      canvas2D.setColor(Color.BLACK);
      canvas2D.draw(liquidArea);
    }
  }

  /** the lower or bulb-like part of the rendered volume, represented at height*/
  private Area getLowerArea(double percentage) {
    // Right triangle with its corner at (0,110), whose legs grow with sqrt(p); p=0.25 gives x=28
    // and y=28*50/56=25 by integer division, so corners (0,75),(0,110),(38,110), and p=1 gives
    // (0,50),(0,110),(66,110).
    int x = (int) (Math.sqrt(percentage)*56);
    int y = x*50/56;
    return new Area(new Polygon(new int[] {0,0,x+10},
					 new int[] {100-y,110,110},3));
  }

  /** the upper or "flask" like part of the rendered volume, represented at height*/
  private Area getUpperArea(double percentage) {
    // Takes the smaller root of 0.2948k² - 75.073k + 1986.87p = 0; p=0 gives k=0 and p=1 gives
    // k=30, since 75.073*30 - 0.2948*900 = 1986.87.
    double c = percentage * 1986.87;
    double a = .2948;
    double b = -75.073;
    double k = (-b-Math.sqrt(b*b-4*a*c))/(2*a);
    // The offsets scale with k: at k=30 the two rises are 20 and 30 px and the top-left x offset
    // is 13.
    double yOffset1 = k * 2/3;
    double yOffset2 = k;
    double xOffset1 = k * 13/30;
    // Starts from the lower triangle at 1.1, slightly past full, with corners
    // (0,49),(0,110),(68,110), so it overlaps the seam with the quadrilateral.
    Area tempArea = getLowerArea(1.1);
    // Quadrilateral whose upper edge rises with k; at p=1 its corners are
    // (0,50),(56,100),(56,72),(8,28).
    tempArea.add(new Area(new Polygon(new int[] {0,56,56,(int) xOffset1 - 5},
				      new int[] {50,100,(int)(102-yOffset2),(int)(48-yOffset1)},4)));
    
    return tempArea;
  }



  /**
   * Paints this flask's tick marks.
   */
  @Override
  public void paintTickMarks(Graphics canvas) {
    Graphics2D canvas2D = (Graphics2D) canvas;
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
							 (float).8));
    // Light grey backing band across x 10..56 from y=50 to y=82, with the 0.8 alpha set once for
    // the whole label.
    canvas2D.setPaint(Color.getHSBColor(0,0,7/8f)); 
    canvas2D.fill(get3DRectangle(10,50,46,32));
    
    canvas2D.setPaint(Color.RED); 
    canvas2D.fill(get3DRectangle(10,55,46,5));

    canvas2D.setPaint(Color.ORANGE);    
    canvas2D.fill(get3DRectangle(18,60,8,10));
					
    // Two short strokes at width 1.5, after which the stroke goes back to 1 for the later arcs.
    canvas2D.setPaint(Color.BLACK);
    canvas2D.setStroke(new BasicStroke(1.5f));
    canvas2D.draw(new Line2D.Double(20,72,21.5,70));
    canvas2D.draw(new Line2D.Double(21.5,70,23.5,72.5));
    canvas2D.setStroke(new BasicStroke(1));

    canvas2D.setFont(new Font("SansSerif",Font.PLAIN,5));
    // Each glyph is drawn on its own at get3DHeight for its x, so the line of text bends with the
    // surface.
    canvas2D.drawString("I",12,get3DHeight(12,54));
    canvas2D.drawString("R",15,get3DHeight(15,54));
    canvas2D.drawString("Y",18,get3DHeight(18,54));

    canvas2D.setFont(new Font("SansSerif",Font.PLAIN,4));
    canvas2D.setPaint(Color.WHITE);
    canvas2D.drawString("I",32.5f,get3DHeight(32.5,59));    
    canvas2D.drawString("c",35,get3DHeight(35,59));
    canvas2D.drawString("y",37.5f,get3DHeight(37.5,59));
    canvas2D.drawString("H",42.5f,get3DHeight(42.5,59));
    canvas2D.drawString("o",45,get3DHeight(45,59));
    canvas2D.drawString("t",47.5f,get3DHeight(47.5,59));
    
    canvas2D.setPaint(Color.BLACK);
    canvas2D.drawString("G",30,get3DHeight(30,63));
    canvas2D.drawString("e",32.5f,get3DHeight(32.5,63));
    canvas2D.drawString("t",35,get3DHeight(35,63));
    canvas2D.drawString("C",40,get3DHeight(40,63));
    canvas2D.drawString("r",42.5f,get3DHeight(42.5,63));
    canvas2D.drawString("u",45,get3DHeight(45,63));
    canvas2D.drawString("n",47.5f,get3DHeight(47.5,63));
    canvas2D.drawString("k",50,get3DHeight(50,63));
    
    canvas2D.setFont(new Font("Serif",Font.ITALIC,6));
    canvas2D.drawString("U",10,get3DHeight(10,65));
    canvas2D.drawString("S",14,get3DHeight(14,65));
    // Arcs of the curved label ellipse; each runs from startX across the given width.
    canvas2D.draw(get3DArc(32,65,23));
    canvas2D.draw(get3DArc(32,67,23));
    canvas2D.draw(get3DArc(32,69,23));
    canvas2D.draw(get3DArc(28,71,27));
    canvas2D.draw(get3DArc(28,73,27));
    canvas2D.draw(get3DArc(32,76,23));
    canvas2D.draw(get3DArc(28,78,27));

    canvas2D.draw(get3DArc(11,67,3));
    canvas2D.draw(get3DArc(11,69,4));
    canvas2D.draw(get3DArc(11,71,2));
    canvas2D.draw(get3DArc(11,73,5));
    canvas2D.draw(get3DArc(11,75,4));
    canvas2D.draw(get3DArc(11,77,6));
    
  }
  

  /**
   * Draws this flask in its current state.
   */
  @Override
  public void drawFlask(Graphics canvas){
    Graphics2D canvas2D = (Graphics2D) canvas;
    // Tipped drawing uses the larger clip and the same (0,3) shift that contains() and the tipped
    // clip use.
    if(getState() == 1) {
      canvas2D.setClip(new Rectangle2D.Double(0,0,ACTIVE_WIDTH,ACTIVE_HEIGHT));
      canvas2D.translate(0,3);
      canvas2D.setColor(Color.BLACK);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                       (float)0.7));
      canvas2D.draw(area);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                       (float).7));
      // Mouth rim and two rings below it as lower half-arcs, the lower two drawn with a thin round
      // stroke.
      canvas2D.draw(new Arc2D.Double(23,1,10,3,180,180,Arc2D.OPEN));
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                       (float).6));
      canvas2D.setStroke(new BasicStroke(.75f,BasicStroke.CAP_ROUND,
					 BasicStroke.JOIN_ROUND));
      canvas2D.draw(new Arc2D.Double(23,3,10,3,180,180,Arc2D.OPEN));
      canvas2D.draw(new Arc2D.Double(23,5,10,3,180,180,Arc2D.OPEN));
    }
    else { 
      // Upright drawing: normal-size clip and the (1,1) shift that paintVolume also applies.
      canvas2D.setClip(new Rectangle2D.Double(0,0,NORMAL_WIDTH,NORMAL_HEIGHT));
      canvas2D.translate(1,1);
      canvas2D.setColor(Color.BLACK);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                       (float)0.7));
      canvas2D.draw(area);
      //draw the mouth area
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                       (float) 1));

      // Mouth: a rectangle joined to a lower ellipse and filled with a narrow black-to-grey
      // gradient, then the black opening ellipse is drawn on top at y=0.
      canvas2D.setPaint(new GradientPaint(28,0,Color.BLACK,32,0,Color.GRAY));
      Area tempArea = new Area(new Rectangle2D.Double(20.5,1.5,15,5));
      tempArea.add(new Area(new Ellipse2D.Double(20.5,5,15,3)));
      canvas2D.fill(tempArea);
      
      canvas2D.setPaint(Color.BLACK);

      canvas2D.fill(new Ellipse2D.Double(20.5,0,15,3));
    }


    // For both states, the shifts made above stay on the Graphics, so the faint white glint (an
    // ellipse cut by a quadrilateral) and the black-to-white shading move with the outline.
    canvas2D.setPaint(Color.WHITE);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						     (float).2));
    Area tempArea = new Area(new Ellipse2D.Double(5,32,46,16));
    tempArea.intersect(new Area(new Polygon(new int[] {30,38,53,32}, 
					    new int[] {35,34,49,49},4)));
    canvas2D.fill(tempArea);

    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
						     (float)0.2));
    canvas2D.setPaint(new GradientPaint(0,0,Color.BLACK, 56, 0,Color.WHITE));
    canvas2D.fill(area);
  }

  //************************************
  //************UTILITY METHODS*************
  //************************************

  private float get3DHeight(double pX,double pY) {
    // Point on the lower half of an ellipse 56 wide centred at (28,pY), with height pY/10+10: the
    // offset is curvature/2 at x=28 and 0 at x=0 or 56; for example (28,54) gives curvature 15.4
    // and returns 61.7.
    double curvature = pY/10 + 10;
    return (float) (pY + curvature/56 * (Math.sqrt(Math.pow(28,2) - Math.pow(pX - 28,2))));
  }
  
  private Arc2D get3DArc(double startX, double pY, double pWidth) {
    // Uses +12 rather than +10, so arcs curve slightly more than get3DHeight points at the same
    // pY.
    double curvature = pY/10 + 12;
    // 0.0357... is 1/28, which maps x in 0..56 onto a cosine of -1..1, and 2π minus the acos puts
    // the angle in the lower half: 180° at x=0 and 270° at x=28. Arc2D angles are relative to the
    // frame, so the arc starts exactly at startX.
    double start = (2*Math.PI - Math.acos(.03571428571428571*startX - 1))*180/Math.PI;
    double end = (2*Math.PI - Math.acos(.03571428571428571*(startX + pWidth) - 1))*180/Math.PI;
    return new Arc2D.Double(0,pY - curvature/2,56,curvature,
				  start,end - start,Arc2D.OPEN);
  }
  
  /**
   * Band whose top and bottom edges follow lower ellipse halves: the bottom ellipse is added, the
   * top ellipse subtracted, and the result is cut to the column pX..pX+pWidth; for pY=50 and
   * pHeight=32 the curvatures are 15 and 18.2.
   */
  private Area get3DRectangle(double pX, double pY, double pWidth, double pHeight){
    double topCurvature = pY/10 + 10;
    double bottomCurvature = (pY+pHeight)/10 + 10;
    Area tempArea = new Area(new Rectangle2D.Double(pX,pY,pWidth,pHeight));
    tempArea.add(new Area(new Ellipse2D.Double(0,pY + pHeight - bottomCurvature/2,
					       56,bottomCurvature)));
    tempArea.subtract(new Area(new Ellipse2D.Double(0,pY - topCurvature/2,
						    56,topCurvature)));
    tempArea.intersect(new Area(new Rectangle2D.Double(pX,0,pWidth,110)));
    return tempArea;
  }

  
  //************************************
  //************DRAWING STUFF*************
  //************************************

  private static Area getMainBody() {
    //main bulb shape
    Area tempArea = new Area(new Ellipse2D.Double(23,1,10,3));

    // Neck: a top ellipse plus a rectangle down to y=7, where the 12-point silhouette polygon
    // begins.
    tempArea.add(new Area(new Rectangle2D.Double(23,2.5,10,4.5)));
    // The points run down the left side to (0,100) and back up the right; x=0 and x=56 bound the
    // straight body from y=50 to y=100.
    tempArea.add(new Area(new Polygon(new int[] {23,18,21,15,0,0,56,56,41,35,38,33},
				      new int[] {7,20,22,30,50,100,100,50,30,22,20,7},12)));
    // A QuadCurve2D Area is the region between the curve and its chord, so subtracting or adding
    // these dents or bulges the polygon edges that share its end points.
    tempArea.subtract(new Area(new QuadCurve2D.Double(23,7,23,15,18,20)));
    //inside mouth
    tempArea.add(new Area(new Ellipse2D.Double(28,9,15,11)));
    //diagonal thingy
    tempArea.subtract(new Area(new Ellipse2D.Double(34,11.5,6,6)));
    tempArea.add(new Area(new Arc2D.Double(41,13,7,6,135,180,Arc2D.CHORD)));
    tempArea.subtract(new Area(new QuadCurve2D.Double(21,22,18,28,15,30)));
    tempArea.subtract(new Area(new QuadCurve2D.Double(35,22,38,28,41,30)));
    // Rounds the shoulders outward from (15,30) to (0,50) and from (41,30) to (56,50).
    tempArea.add(new Area(new QuadCurve2D.Double(15,30,0,40,0,50)));
    tempArea.add(new Area(new QuadCurve2D.Double(41,30,56,40,56,50)));
    //bottom
    tempArea.add(new Area(new Ellipse2D.Double(0,90,56,20)));

    return tempArea;
  }

  /**
   * Liquid clip: the same silhouette without the neck details, shifted by (2,2).
   */
  private static Area getFillArea() {
    //main bulb shape
    Area tempArea = new Area(new Polygon(new int[] {23,18,21,15,0,0,56,56,41,35,38,33},
				      new int[] {7,20,22,30,50,100,100,50,30,22,20,7},12));
 
    //bottom
    tempArea.add(new Area(new Ellipse2D.Double(0,90,56,20)));
    // Extra ellipse spanning y 40..60, which widens the region just above y=50 where the shoulder
    // surface ellipses are drawn.
    tempArea.add(new Area(new Ellipse2D.Double(0,40,56,20)));

    tempArea.add(new Area(new QuadCurve2D.Double(15,30,0,40,0,50)));
    tempArea.add(new Area(new QuadCurve2D.Double(41,30,56,40,56,50)));
   
    tempArea.transform(AffineTransform.getTranslateInstance(2.0,2)); 
   return tempArea;
  }

  /**
   * Clip for tipped liquid: the outline from (13,32) down, with its upper-right edge cut along the
   * line to (56,70), then shifted down 3 like the tipped liquid shapes.
   */
  private static Area getTippedArea() {
    Area tempArea = new Area(new Polygon(new int[] { 13,0,0,56,56},
					 new int[] {32,50,100,100,70},5));
    tempArea.add(new Area(new Ellipse2D.Double(0,90,56,20)));
    tempArea.add(new Area(new QuadCurve2D.Double(13,32,0,40,0,50)));
    tempArea.transform(AffineTransform.getTranslateInstance(0,3));
    return tempArea;
  }
  

  /** the outline of the bottle */
  private Area area = getMainBody();

  /** where the liquid is put */
  private Area fillArea = getFillArea();

  /** where the flask can contain a tipped liquid */
  private Area tippedArea = getTippedArea();   

  /** a temporary holder for each blob of liquid which is rendered */
  private Area liquidArea = new Area();

  /** a map is used to optimize draw calls for liquid volumes */
  private HashMap<Double, Area> normalLowerBody = new HashMap<>();

  /** a map is used to optimize draw calls for liquid volumes */
  private HashMap<Double, Area> normalUpperBody = new HashMap<>();
  
  /** a map is used to optimize draw calls for liquid volumes */
  private HashMap<Double, Area> normalTopEllipse = new HashMap<>();
  
  /** a map is used to optimize draw calls for liquid volumes */
  private HashMap<Double, Area> normalUpperTopEllipse = new HashMap<>();

  /** a map is used to optimize draw calls for liquid volumes */
  private HashMap<Double, Area> tippedBody = new HashMap<>();

  /**
   * Upright size, leaving 6 px on each axis beyond the 56x110 body.
   */
  private static final int NORMAL_WIDTH = 62;
  private static final int NORMAL_HEIGHT = 116;

  /**
   * Tipped size, used both for the state-1 dimensions and for the clip in drawFlask.
   */
  private static final int ACTIVE_WIDTH = 108;
  private static final int ACTIVE_HEIGHT = 130;

  private static final Dimension regular = new Dimension(NORMAL_WIDTH,NORMAL_HEIGHT);
  private static final Dimension tipped = new Dimension(ACTIVE_WIDTH,ACTIVE_HEIGHT);
}
