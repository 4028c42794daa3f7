/*
 * Draws a 250 mL Erlenmeyer flask in an upright state and a tipped state, with the liquid level,
 * the solid mound, graduation marks and a shaded glass outline. The constructor fills the
 * per-state dimension, juncture and offset tables, and setState rebuilds the clickable
 * boundingShape for the chosen state. The liquid is modelled as a 2D cross-section whose area is
 * proportional to volume: a full flask is 1005 square pixels, split between a 837-pixel cone and a
 * 14-pixel-wide stem. Liquid and tipped shapes are built on demand and cached in HashMaps keyed by
 * the exact fill fraction. The outline shapes come from static builders that run as field
 * initializers.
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

public class Erlenmeyer250mL extends FlaskRenderer {
  public Erlenmeyer250mL(final Solution enclosedSolution) {
    super(enclosedSolution);
    
    // State 1 is the tipped state throughout this class; state 3 is removed from statesAllowed, so
    // this flask cannot take it.
    statesAllowed.clear(3);
    setTipped(true);
    
    setFlaskCenter(22, 15);
    // Entries 0, 2 and 4 use the upright 45x60 size, and entry 1 uses the wider 64x60 tipped size.
    dimensions[0] = regular;
    dimensions[2] = regular;
    dimensions[4] = regular;
    dimensions[1] = tipped;
    setDimensions(dimensions[0]);
    
    // In the tipped state the joint moves to the north-west corner and is nudged 2 pixels left and
    // 13 down.
    juncturePoint[4] = RelativeLocation.NORTH;
    juncturePoint[2] = RelativeLocation.NORTH;
    juncturePoint[1] = RelativeLocation.NORTH_WEST;
    xOffset[1] = -2;
    yOffset[1] = 13;
  }
  
  // Tests a 3x3 neighbourhood around the point; in the tipped state the
  // body outline is rotated first.
  public boolean contains(int x, int y) {
    boolean returnValue = false;
    if (getState() == 1) {
      Area tempArea = (Area)area.clone();
      // The clone keeps the shared outline unrotated; the extra 1-pixel shift matches the
      // translate(1, 1) that drawFlask applies before drawing.
      tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, flaskCenterX, flaskCenterY));
      tempArea.transform(AffineTransform.getTranslateInstance(1, 1));
      for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
          if (tempArea.contains(x + i, y + j)) {returnValue = true;}
        }
      }
    }
    else {
      // The upright test uses the outline exactly as built, and any hit among the nine
      // neighbouring points counts, so a click up to one pixel outside the edge still hits.
      for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
          if (area.contains(x + i, y + j)) {returnValue = true;}
        }
      }
    }
    return returnValue;
  }
  
  // Creates a new boundingShape
  public void setState(int s) {
    super.setState(s);
    // A fresh shape is built on every call, so no regions from the previous state remain.
    boundingShape = new IShape();
    if (getState() == 1) {
      // Rectangles are in the flask's own coordinates and reach x=52 and y=52, inside the 64x60
      // tipped size.
      boundingShape.addRegion(new Rectangle(0, 0, 11, 11));
      boundingShape.addRegion(new Rectangle(5, 11, 6, 9));
      boundingShape.addRegion(new Rectangle(11, 5, 9, 6));
      boundingShape.addRegion(new Rectangle(11, 11, 18, 41));
      boundingShape.addRegion(new Rectangle(28, 14, 24, 13));
      boundingShape.addRegion(new Rectangle(29, 28, 12, 24));
      boundingShape.addRegion(new Rectangle(41, 28, 11, 12));
    }
    else {
      // Six stacked rectangles widen from 15 pixels at the neck to 41 at the base, tracing the
      // cone.
      boundingShape.addRegion(new Rectangle(13, 1, 15, 5));
      boundingShape.addRegion(new Rectangle(15, 6, 11, 7));
      boundingShape.addRegion(new Rectangle(11, 13, 19, 10));
      boundingShape.addRegion(new Rectangle(6, 23, 29, 10));
      boundingShape.addRegion(new Rectangle(1, 33, 39, 10));
      boundingShape.addRegion(new Rectangle(0, 43, 41, 8));
    }
    // The regions are moved to the flask's current position only after all have been added.
    boundingShape.translate(getX(), getY());
  }
  
  // This flask has no detail states.
  public boolean isDetailSupported() {return false;}
  
  // Within the flask body, there are three basic shapes.
  // 1) Lower Cone--Volume ranges between 0.0 and 0.8328.
  // 2) Stem--Volume ranges between 0.8328 and 1.0
  // 3) Mound--Exists between 0.0 and 1.0. Depends on solids.
  
  // The lower cone or the stem is filled with the liquid's color, and the
  // mound is filled with the solid's color.
  public void paintVolume(Graphics canvas) {
    Graphics2D canvas2D = (Graphics2D)canvas;
    // Clipping to fillArea keeps the liquid shading and the mound inside the glass.
    canvas2D.setClip(fillArea);
    
    // First build and fill the liquid area.
    double maxVolume = getArchetype().getMaximumVolume();
    // Liquid is drawn only above 0.0002 of liquid volume, but its height comes from getVolume
    // compared with the capacity, clamped to a full flask.
    if (getArchetype().getLiquidVolume() > 0.0002) {
      double volume = getArchetype().getVolume();
      double percentage = volume/maxVolume;
      percentage = percentage > 1 ? 1 : percentage;
      
      // 0.8328 is the cone's share of the 1005-pixel total (837/1005), so fractions up to it fill
      // only the cone.
      if (percentage <= 0.8328) {
          paintLowerArea(canvas2D, percentage);
      }
      else {
          paintUpperArea(canvas2D, percentage);
      }
    }
    
    // Set initial values for solids
    double moles = 0.0;
    double volume = 0.0;
    // Moles decide whether a mound is drawn at all, and the summed solid volume decides its size.
    for (int i = 0; i < getArchetype().getSolidCount(); i++) {
      SpeciesNode current = getArchetype().getSolidAt(i);
      moles += current.getMoles();
      volume += current.getVolume();
    }
    
    // Paint in the mound, if necessary.
    if (moles > 0.0) {
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
      Color solidColor = getArchetype().getSolidColor();
      // new Color(int) ignores the alpha bits, so the mound is always painted fully opaque.
      int newRgb = solidColor.getRGB();
      Color newColor = new Color(newRgb);
      canvas2D.setColor(newColor);
      double percentage = volume/maxVolume;
      percentage = percentage > 1 ? 1 : percentage;
      // The mound shape is computed by the VolumeCalculator built over fillArea.
      solidArea = solidCalculator.getMound(percentage);
      canvas2D.fill(solidArea);
      canvas2D.setColor(Color.BLACK);
      canvas2D.draw(solidArea);
    }
  }
  
  // This method builds the lower area of the liquid inside flask.
  // The percentage of volume is used by a quadratic formula and
  // the drawing slopes are determined, unless they already exist
  // in normalBody. Once the area is built, two gradients and a
  // translucent outline are used to "shade" the area.
  private void paintLowerArea(Graphics2D canvas2D, double percentage) {
    Area tempArea = new Area();
    Area tempArea2 = new Area();
    // The cache key is the exact double, so only an identical fraction reuses a built shape.
    if (normalBody.containsKey(percentage)) {
      tempArea = normalBody.get(percentage);
      tempArea2 = normalTopEllipse.get(percentage);
    }
    else {
      // Solves 26h² - 2480h + 62310p = 0, which says the trapezoid of base 40 narrowing 26 pixels
      // over 31 has area 1005p; the smaller root is taken so h starts at 0 when p is 0. For p=0.5,
      // h ≈ 14.885, and at p=0.8328, h ≈ 31, the full cone.
      double a = 26;
      double b = -2480;
      double c = 62310 * percentage;
      
      double height = (-b - Math.sqrt(b * b - 4.0 * a * c))/(2.0 * a);
      // The surface width shrinks from 42 at h=0 to 16 at h=31, and the surface ellipse flattens
      // from about 12.6 to 4.6 pixels tall; for p=0.5 the width is about 29.5 and the ellipse
      // about 8.8 tall.
      double width = 42.0 - (26.0 * height/31.0);
      double heightDifference = ((45.0 - height)/31.0) * 8.0 + 1.0;
      
      // The int casts truncate; for p=0.5 the top edge lands at y=36, running from x=5 to x=36.
      tempArea = new Area(new Polygon
        (new int[] {0, 42, (int)(22.0 + width/2), (int)(20.0 - width/2)}, 
         new int[] {51, 51, (int)(51.0 - height), (int)(51.0 - height)}, 4));
      // The ellipse rounds the bottom of the liquid to follow the flask's base.
      tempArea.add(new Area(new Ellipse2D.Double(0.0, 47.0, 40.0, 10.0)));
      
      tempArea2 = new Area(new Ellipse2D.Double
        (20.0 - width/2, 47.0 - height, width + 1, heightDifference));
       
      // Both shapes are shifted 1 pixel to line up with fillArea, which is built with the same
      // offset.
      tempArea.transform(AffineTransform.getTranslateInstance(1, 1));
      tempArea2.transform(AffineTransform.getTranslateInstance(1, 1));
      
      normalBody.put(percentage, tempArea);
      normalTopEllipse.put(percentage, tempArea2);
    }
    
    Color tempColor = canvas2D.getColor();
    Color darkerColor = tempColor.darker();
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
    // The body shades from the current colour at x=30 to a darker one at x=5, and the surface
    // ellipse reverses the direction at 75% opacity so it reads as a separate top.
    canvas2D.setPaint(new GradientPaint(30F, 0F, tempColor, 5F, 0F, darkerColor));
    canvas2D.fill(tempArea);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F));
    canvas2D.setPaint(new GradientPaint(10F, 0F, tempColor, 35F, 0F, darkerColor));
    canvas2D.fill(tempArea2);
    
    canvas2D.setColor(Color.BLACK);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F));
    canvas2D.draw(tempArea2);
  }
  // This method builds the upper area of the liquid inside flask.
  // The percentage of volume is used by a linear formula and
  // the drawing slopes are determined, unless they already exist
  // in normalBody. Once the area is built, two gradients and a
  // translucent outline are used to "shade" the area.
  private void paintUpperArea(Graphics2D canvas2D, double percentage) {
    Area tempArea = new Area();
    Area tempArea2 = new Area();
    if (normalBody.containsKey(percentage)) {
      tempArea = normalBody.get(percentage);
      tempArea2 = normalTopEllipse.get(percentage);
    }
    else {
      // The cone is full here, so the remaining area rises up the 14-pixel-wide stem; for p=0.9
      // that is 67.5 pixels, about 4.8 pixels of height. The stem can hold at most 168 pixels,
      // which is 12 pixels of height.
      double areaLeft = ((percentage - 0.8328)*1005);
      
      double height = areaLeft/14;
      
      tempArea = new Area(new Polygon
        (new int[] {0, 42, 28, 13}, new int[] {51, 51, 18, 18}, 4));
      tempArea.add(new Area(new Ellipse2D.Double(0.0, 47.0, 40.0, 10.0)));
      // The rectangle starts one pixel lower than its height so it overlaps the cone top at y=18
      // and leaves no gap.
      tempArea.add(new Area(new Rectangle2D.Double(15, (int)(18 - height), 14.0, height + 1)));
      
      // The surface ellipse rides 1.5 pixels above the stem's top edge.
      tempArea2 = new Area(new Ellipse2D.Double(14.0, 16.5 - height, 14.0, 6.0));
       
      // Shifted by one pixel like the lower cone, to line up with fillArea.
      tempArea.transform(AffineTransform.getTranslateInstance(1, 1));
      tempArea2.transform(AffineTransform.getTranslateInstance(1, 1));
      
      normalBody.put(percentage, tempArea);
      normalTopEllipse.put(percentage, tempArea2);
    }
    
    Color tempColor = canvas2D.getColor();
    Color darkerColor = tempColor.darker();
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
    canvas2D.setPaint(new GradientPaint(35F, 0F, tempColor, 5F, 0F, darkerColor));
    canvas2D.fill(tempArea);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F));
    canvas2D.setPaint(new GradientPaint(5F, 0F, tempColor, 30F, 0F, darkerColor));
    canvas2D.fill(tempArea2);
    
    canvas2D.setColor(Color.BLACK);
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75F));
    canvas2D.draw(tempArea2);
  }
  
  public void paintActiveVolume(Graphics2D canvas2D) {
      // The tipped drawing uses a clip without the neck's right corner, unlike fillArea.
      canvas2D.setClip(tippedArea);
      
      // First build and fill the liquidArea.
      double maxVolume = getArchetype().getMaximumVolume();
      if (getArchetype().getLiquidVolume() > 0.0002) {
        double volume = getArchetype().getVolume();
        double percentage = volume/maxVolume;
        // The cap of 0.93 holds c in getActiveUpperArea at about 388.6, below the 449.4 at which
        // its square root would turn negative.
        percentage = percentage > 0.93 ? 0.93 : percentage;

        // Liquid and mound shapes share this cache; the same fraction always yields the same shape
        // from the same builders, so sharing is consistent.
        if (tippedBody.containsKey(percentage)) {
          liquidArea = tippedBody.get(percentage);
        }
        else {
          // Below 0.54328 the tipped liquid is a single triangle; above it, a four-sided extension
          // is added.
          if (percentage <= 0.54328) {
            liquidArea = getActiveLowerArea(percentage);
          }
          else {
            liquidArea = getActiveUpperArea(percentage);
          }        
          tippedBody.put(percentage, liquidArea);
        }
        
        // The liquid colour is whatever colour the Graphics holds when this is called.
        Color tempColor = canvas2D.getColor();
        Color darkerColor = tempColor.darker();
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
        canvas2D.setPaint(new GradientPaint(35F, 0F, tempColor, 5F, 0F, darkerColor));
        canvas2D.fill(liquidArea);
        canvas2D.setColor(Color.BLACK);
        canvas2D.draw(liquidArea);
      }
      
      // Set initial values for solids
      double moles = 0.0;
      double volume = 0.0;
      for (int i = 0; i < getArchetype().getSolidCount(); i++) {
        SpeciesNode current = getArchetype().getSolidAt(i);
        moles += current.getMoles();
        volume += current.getVolume();
      }
      
      // Paint in the mound, if necessary.
      if (moles > 0.0) {
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
        Color solidColor = getArchetype().getSolidColor();
        int newRgb = solidColor.getRGB();
        Color newColor = new Color(newRgb);
        canvas2D.setColor(newColor);
        double percentage = volume/maxVolume;
        // The mound reuses the liquid shapes: fractions are scaled by 1.4 up to 0.5, which meets
        // the fixed 0.7 above it, so 0.3 draws as 0.42.
        percentage = percentage > 0.5 ? 0.7 : percentage * 1.4;
        if (tippedBody.containsKey(percentage)) {
          solidArea = tippedBody.get(percentage);
        }
        else {
          if (percentage <= 0.54328) {
            solidArea = getActiveLowerArea(percentage);
          }
          else {
            solidArea = getActiveUpperArea(percentage);
          }
          tippedBody.put(percentage, solidArea);
        }
        canvas2D.fill(solidArea);
        canvas2D.setColor(Color.BLACK);
        canvas2D.draw(solidArea);
      }
  }
  
  private Area getActiveLowerArea(double percentage) {
    // The triangle grows with the square root of the fraction; for p=0.3, h ≈ 18.56, giving
    // corners (-2,58), (6,27) and (40,58).
    double h = Math.sqrt(percentage * 1148.137);
    
    double x1_offset = h * 0.4362;
    double y1_offset = h * 0.9452;
    double x2_offset = h/ 0.6549;
    
    return new Area(new Polygon(new int[] {-2, (int)(x1_offset - 2), (int)(x2_offset + 12)},
                                         new int[] {58, (int)(45.0 - y1_offset), 58}, 3));
  }
  
  private Area getActiveUpperArea(double percentage) {
    // The extra area above 0.54328, on the same 1005 scale, is solved for k using the smaller
    // quadratic root; at the 0.93 cap, c ≈ 388.6 and k ≈ 13.395.
    double c = ((percentage - 0.54328)* 1005);
    
    double a = 1.00125;
    double b = -42.426;
    
    double k = (-b - Math.sqrt(b * b - 4.0 * a * c))/(2.0 * a);
        
    // Each offset is scaled by k/13.418, so near the cap the new corners reach (14,4) and (28,17).
    double yOffset1 = (k * 18.2483) / 13.418;
    double yOffset2 = (k * 40.311) / 13.418;
    double xOffset1 = (k * 3.0) / 13.418;
    double xOffset2 = (18.0 * k) / 13.418;
    
    // The upper part is built on the 0.56 triangle, and the quadrilateral is joined along its
    // right side.
    Area tempArea = getActiveLowerArea(0.56);
    
    tempArea.add(new Area(new Polygon(new int[] {44, 12, (int)(12 + xOffset1), (int)(46 - xOffset2)},
                                      new int[] {54, 24, (int)(23.0 - yOffset1), (int)(58.0 - yOffset2)},
                                      4)));
    
    return tempArea;
  }
  
  // Draws the rotated capacity label and the graduation arcs.
  public void paintTickMarks(Graphics canvas) {
    Graphics2D canvas2D = (Graphics2D)canvas;
    // The original transform is kept so that only the label is rotated.
    AffineTransform temp = canvas2D.getTransform();
    AffineTransform textTransform = (AffineTransform) temp.clone();
    // Rotates about the label's anchor (7,52) by -1.0996 radians, about -63 degrees, so the text
    // runs up the flask's left slope.
    textTransform.concatenate(AffineTransform.getRotateInstance(-1.0995574287564276, 7, 52));
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
    canvas2D.setTransform(textTransform);
    canvas2D.setFont(new Font("SansSerif", Font.ITALIC, 9));
    canvas2D.drawString("250mL", 7, 52);
    // Restoring the transform before the arcs keeps the graduations upright.
    canvas2D.setTransform(temp);
    // Four thin 30-degree arcs and five thicker 60-degree arcs sit on the front of ellipses that
    // shrink toward the neck; angles run counter-clockwise, so 270 is the bottom.
    canvas2D.setStroke(new BasicStroke(0.6F));
    canvas2D.draw(new Arc2D.Double(4, 36.5, 38, 13, 285.0, 30.0, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(6, 29.5, 31, 11, 285.0, 30.0, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(9, 23.5, 25, 8, 285.0, 30.0, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(11, 15, 18, 3, 285.0, 30.0, Arc2D.OPEN));
    canvas2D.setStroke(new BasicStroke(0.75F));
    canvas2D.draw(new Arc2D.Double(2.25, 38, 38, 14.5, 270, 60, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(4.5, 34, 34, 12.5, 270.0, 60, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(6.5, 27, 28, 10, 270.0, 60, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(9.75, 19.5, 20.5, 5.5, 270.0, 60, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(12, 10, 13.5, 2, 270.0, 60, Arc2D.OPEN));
  }
  
  // drawFlask draws the actual outline of the flask. It is drawn
  // in 5 steps:
  // 1. Draw the body outline.
  // 2. Draw the rim arcs at the top.
  // 3. Draw an interpretation of reflected light.
  // 4. Fill the body with a gradient.
  // 5. Fill the flask top with another gradient.
  public void drawFlask(Graphics canvas) {
    Graphics2D canvas2D = (Graphics2D)canvas;
    
    // Only the clip size depends on state; both branches shift drawing by one pixel.
    if (getState() == 1) {
        canvas2D.setClip(new Rectangle2D.Double(0, 0, ACTIVE_WIDTH, ACTIVE_HEIGHT));
        canvas2D.translate(1, 1);
    }
    else {
      canvas2D.setClip(new Rectangle2D.Double(0, 0, NORMAL_WIDTH, NORMAL_HEIGHT));
      // Both states shift by one pixel.
      canvas2D.translate(1, 1);
    }
    
    // The outline is drawn at 70% opacity with round caps and joins, and the stroke is reset to 1
    // pixel for the rim arcs.
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
    canvas2D.setStroke(new BasicStroke(1.5F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    canvas2D.draw(area);
    canvas2D.setStroke(new BasicStroke(1));
    
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
    // The lower halves of two rim ellipses give the lip its depth.
    canvas2D.draw(new Arc2D.Double(13.5, 0, 13, 3, 180, 180, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(13.5, 3, 13, 3, 180, 180, Arc2D.OPEN));
    
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F));
    canvas2D.setPaint(Color.WHITE);
    // Faint white arcs at 20% opacity mark reflections on the base and the shoulder.
    canvas2D.draw(new Arc2D.Double(0.5, 39, 39, 15, 240, 180, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(14, 14, 12, 3, 240, 180, Arc2D.OPEN));
    
    // The clone keeps the shared outline intact while the top ellipse is cut out, so the body
    // gradient does not cover the mouth; the composite is still 20% here.
    Area tempArea = (Area)area.clone();
    tempArea.subtract(new Area(new Ellipse2D.Double(13.5, 0, 13, 3)));
    canvas2D.setPaint(new GradientPaint(12F, 0F, Color.BLACK, 28F, 0F, Color.WHITE));
    canvas2D.fill(tempArea);
    
    // The mouth is shaded at 10% opacity with the gradient reversed.
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F));
    canvas2D.setPaint(new GradientPaint(24F, 0F, Color.BLACK, 16F, 0F, Color.WHITE));
    canvas2D.fill(new Ellipse2D.Double(13.5, 0, 13, 3));
  }
  
  /**
   * An eight-point neck-and-cone polygon gets concave shoulders carved out by two curves, then
   * gains a rim band, two lip ellipses and a rounded base.
   */
  private static Area getMainBody() {
    Area tempArea = new Area(new Polygon(new int[] {15, 13, 1, 0, 40, 39, 27, 25},
                                         new int[] {4,  18, 45, 49, 49, 45, 18, 4}, 8));
    // Each curve runs from the neck top (15,4 and 25,4) to the shoulder (13,18 and 27,18), and
    // subtracting it hollows the region between chord and curve.
    tempArea.subtract(new Area(new QuadCurve2D.Double(15, 4, 15, 13.5,13, 18)));
    tempArea.subtract(new Area(new QuadCurve2D.Double(25, 4, 25, 13.5,27, 18)));
    tempArea.add(new Area(new Rectangle2D.Double(13.5, 1.5, 13, 3)));
    tempArea.add(new Area(new Ellipse2D.Double(13.5, 0, 13, 3)));
    tempArea.add(new Area(new Ellipse2D.Double(13.5, 3, 13, 3)));
    tempArea.add(new Area(new Ellipse2D.Double(0, 41.25, 40, 15)));
    
    return tempArea;
  }
  
  /**
   * The same polygon without carved shoulders or rim, shifted 1 pixel, bounds where liquid and
   * solids may be drawn upright.
   */
  private static Area getFillArea() {
    Area tempArea = new Area(new Polygon(new int[] {15, 13, 1, 0, 40, 39, 27, 25},
                                         new int[] {4,  18, 45, 49, 49, 45, 18, 4}, 8));
    tempArea.add(new Area(new Ellipse2D.Double(0, 41.25, 40, 15)));
    tempArea.transform(AffineTransform.getTranslateInstance(1.0, 1.0));
    return tempArea;
  }
  
  /**
   * The neck's right side collapses to a single point (26,17), narrowing the clip used when
   * tipped.
   */
  private static Area getTippedArea() {
    Area tempArea = new Area(new Polygon(new int[] {15, 13, 1, 0, 40, 39, 26},
                                        new int[] { 4, 18, 45, 49, 49, 45, 17}, 7));
    tempArea.add(new Area(new Ellipse2D.Double(0, 41.25, 40, 15)));
    tempArea.transform(AffineTransform.getTranslateInstance(1.0, 1.0));
    return tempArea;
  }
  
  /**
   * These initializers run in textual order after the superclass constructor returns; area is the
   * unshifted outline used by contains and drawFlask.
   */
  private Area area = getMainBody();
  private Area fillArea = getFillArea();
  private Area tippedArea = getTippedArea();
  private Area liquidArea = new Area();
  private Area solidArea = new Area();
  
  /**
   * fillArea must stay declared above this line; otherwise it would still be null when the
   * calculator is built.
   */
  private VolumeCalculator solidCalculator = 
    new VolumeCalculator(fillArea, 11.0, 3.0);

  /**
   * Caches from exact fill fraction to shape; entries are only filled or drawn afterwards, never
   * changed.
   */
  private HashMap<Double, Area> normalBody = new HashMap<Double, Area>();
  private HashMap<Double, Area> normalTopEllipse = new HashMap<Double, Area>();
  private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();
  
  /**
   * The upright and tipped sizes share a height; the tipped size is wider to hold the rotated
   * flask.
   */
  private static final int NORMAL_WIDTH = 45;
  private static final int NORMAL_HEIGHT = 60;
  
  private static final int ACTIVE_WIDTH = 64;
  private static final int ACTIVE_HEIGHT = 60;
  
  private static final Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
  private static final Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);
}
