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

/******************************************************************************
* Represents the 3D appearance of a 500mL volumetric flask.
*******************************************************************************/
public class Volumetric500mL extends FlaskRenderer {

   //=========
   //VARIABLES
   //=========
   
   /**A reusable area object for drawing flasks.*/
   private Area area = new Area();
   
   /**A reusable area object for drawing contained liquid.*/
   private Area fillArea = new Area();
   
   /**A reusable area object for clipping the contents of tipped flasks.*/
   private Area tippedArea = new Area();
   
   /**A reusable area object for drawing liquid in tipped flasks.*/
   private Area liquidArea = new Area();
   
   /**A reusable area object for drawing solids.*/
   private Area solidArea = new Area();
   
   /**A volume tool for calculating the shape of piled up solid.*/
   private VolumeCalculator solidCalculator = new VolumeCalculator(fillArea, 11, 3);
   
   /**A hashmap of areas representing different liquid levels.*/
   private HashMap<Double,Area> tippedBody = new HashMap<Double,Area>();
   
   private static final int NORMAL_WIDTH = 50;
   private static final int NORMAL_HEIGHT = 106;
   private static final int ACTIVE_WIDTH = 90;
   private static final int ACTIVE_HEIGHT = 124;
   
   private static final double volumeLineHeight = 46.15;
   private static final double stopperHeight = 9;
   
   //----------------
   //private dimensions
   //----------------
   
   private final static Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
   private final static Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);

   //===========
   //CONSTRUCTOR
   //===========
   
   /**********************************
   * Creates a new Volumetric500mL graphic.
   **********************************/
   public Volumetric500mL(Solution s) {
   
      super(s);
      
      // State 3 is not allowed for this flask. State 1 is the tipped state throughout this class,
      // and the other states use the upright drawing.
      statesAllowed.clear(3);
      setTipped(true);
      setFlaskCenter(25,35);
      
      // Indexed by state: states 0, 2 and 4 share the upright size, and state 1 uses the larger
      // tipped size.
      dimensions[0] = regular;
      dimensions[2] = regular;
      dimensions[4] = regular;
      dimensions[1] = tipped;
      // Starts at the state 0 size.
      setDimensions(dimensions[0]);
      
      //--------------------------
      //juncture point information
      //--------------------------
      
      juncturePoint[4] = RelativeLocation.NORTH;
      juncturePoint[2] = RelativeLocation.NORTH;
      juncturePoint[1] = RelativeLocation.NORTH_WEST;
      
      xOffset[1] = -2;
      yOffset[1] = 15;
      
      //---------------------
      //set dimensions of icon
      //---------------------
      
      setViewportDimension(new Dimension(20, 24));
      setDetailDimension(new Dimension(60, 80));
      setDetailOffset(40);
      
      //------------
      //create flask
      //------------
      
      //neck
      area.add(new Area(new Ellipse2D.Double(19,4,8,2)));
      
      Area tempArea = new Area(new Ellipse2D.Double(19,3,8,6));
      tempArea.intersect(new Area(new Rectangle2D.Double(19,5,8,4)));
      area.add(tempArea);
      
      //shoulders
      tempArea = new Area(new Ellipse2D.Double(19,6,8,10));
      tempArea.intersect(new Area(new Rectangle2D.Double(19,11,8,3)));
      tempArea.add(new Area(new Ellipse2D.Double(19,9,8,4)));
      area.add(tempArea);
      
      //body
      area.add(new Area(new Rectangle2D.Double(19.5,4,7,50)));
      
      //bottom
      fillArea.add(new Area(new Rectangle2D.Double(19.5,38,7,12)));
      
      //----------------------
      //tipped over body shape
      //----------------------
      
      tippedArea.add(new Area(new Polygon(
         new int[] {23,16,11,0,6,40,46,35,30},
         new int[] {44,58,63,81,93,93,81,63,58},
         9
      )));
      
      // An Area built from a QuadCurve2D is the region between the curve and its chord.
      // Subtracting these carves concave shoulders, and the adds below round out the bowl.
      tippedArea.subtract(new Area(new QuadCurve2D.Double(19.5, 51, 19.5, 55, 16, 58)));
      tippedArea.subtract(new Area(new QuadCurve2D.Double(26.5, 51, 26.5, 55, 30, 58)));
      
      tippedArea.add(new Area(new QuadCurve2D.Double(11, 63, 0, 75, 0, 81)));
      tippedArea.add(new Area(new QuadCurve2D.Double(35, 63, 46, 75, 46, 81)));
      tippedArea.add(new Area(new QuadCurve2D.Double(0, 81, 0, 87, 6, 93)));
      tippedArea.add(new Area(new QuadCurve2D.Double(46, 81, 46, 87, 40, 93)));
      tippedArea.add(new Area(new QuadCurve2D.Double(6, 93, 23, 102, 40, 93)));
      
      // fillArea takes tippedArea before the cylinder triangle is added below, so the triangle
      // only enlarges the tipped clip and never the upright outline.
      fillArea.add(tippedArea);
      
      // area and fillArea are shifted by different amounts, (0, 5) and (1, 6), so the liquid clip
      // sits one pixel inside the glass outline.
      area.add(fillArea);

      area.transform(AffineTransform.getTranslateInstance(0.0,5.0));      
      fillArea.transform(AffineTransform.getTranslateInstance(1,6));
      
      //------------------------
      //add cylinder to masktile
      //------------------------
      
      tippedArea.add(new Area(new Polygon(
         new int[] {19,19,28},
         new int[] {42,50,50},
         3
      )));
      
      // This shift must come after every add, so that the whole tipped clip moves together.
      tippedArea.transform(AffineTransform.getTranslateInstance(4,12));
      
      //---------------------------------
      //define default volume calcualtion
      //---------------------------------
      
      solidCalculator = new VolumeCalculator(fillArea, 11.0, 3.0);
         
   }//end constructor
   
   //=======
   //METHODS
   //=======
   
   /**********************************
   * Returns true if the point is contained within the graphical object's displayable area (see IShape.java).  Returns false if the point is outside of the displayable area.
   *@param px the x value of the point being checked.
   *@param py the y value of the point being checked.
   *@return whether the point is contained.
   **********************************/
   public boolean contains(int px, int py) {
   
      boolean returnValue = false;
      if (getState() == 1) {
      
         Area tempArea = (Area) area.clone();
         
         // TIPPED_ANGLE is 7π/4, a 315° turn about the flask centre. Together with the (8, 5) shift
         // it places the outline in its tipped position for hit testing.
         tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE,flaskCenterX,flaskCenterY));
         tempArea.transform(AffineTransform.getTranslateInstance(8,5));
         
         // Testing the 3x3 neighbourhood makes a point within one pixel of the outline count as a
         // hit.
         for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
               if (tempArea.contains(px+i,py+j)) {
                  returnValue = true;
               }//end if
            }//next j
         }//next i
         
      }
      else {
         
         Area tempArea = (Area) area.clone();
         tempArea.transform(AffineTransform.getTranslateInstance(1,1));
         for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
               if (tempArea.contains(px+i,py+j)) {
                  returnValue = true;
               }//end if
            }//next j
         }//next i
         
      }//end if
      
      return returnValue;
      
   }//end method
   
   /**********************************
   * Sets the state variable and rebuilds the bounding shape for that state.
   *@param s the state variable sent.
   **********************************/
   public void setState (int s) {
      
      //-----------------------
      //parent set state method
      //-----------------------
   
      super.setState(s);
      
      //---------------------
      //populate bounding box
      //---------------------
      
      boundingShape = new IShape();
      
      if (getState() == 1) {
         
         boundingShape.addRegion((new Rectangle(0,0,12,5)));
         boundingShape.addRegion((new Rectangle(0,5,18,7)));
         boundingShape.addRegion((new Rectangle(6,12,20,8)));
         boundingShape.addRegion((new Rectangle(14,20,20,8)));
         boundingShape.addRegion((new Rectangle(22,28,20,8)));
         boundingShape.addRegion((new Rectangle(40,36,30,6)));
         boundingShape.addRegion((new Rectangle(36,42,44,8)));
         boundingShape.addRegion((new Rectangle(38,50,48,15)));
         boundingShape.addRegion((new Rectangle(40,65,46,9)));
         boundingShape.addRegion((new Rectangle(44,74,35,6)));
         boundingShape.addRegion((new Rectangle(50,80,23,6)));
      
      }
      else {
    
         boundingShape.addRegion((new Rectangle(16,0,11,7)));
         boundingShape.addRegion((new Rectangle(17,7,9,44)));
         boundingShape.addRegion((new Rectangle(13,51,17,6)));
         boundingShape.addRegion((new Rectangle(8,57,27,7)));
         boundingShape.addRegion((new Rectangle(3,64,37,8)));
         boundingShape.addRegion((new Rectangle(0,72,43,24)));
         boundingShape.addRegion((new Rectangle(3,96,37,4)));
         boundingShape.addRegion((new Rectangle(6,100,31,3)));
      
      }
      
      // The regions above are relative to the flask, so they are moved into place only after all
      // of them are added. Each call replaces the previous shape.
      boundingShape.translate(getX(),getY());

   }//end set state
   
   /**********************************
   * Returns on what pixel level the object resides when painted.
   **********************************/
   public int getPixelLevel() {
   
      return (int) volumeLineHeight;
   
   }//end getPixelLevel
   
   /**********************************
   * Draws the detail of the flask icon when zoomed in.
   *@param canvas the Graphics object being drawn on.
   **********************************/
   public void paintDetailView(Graphics canvas) {
      
      Color glass;
      if (isSelected()) {
         glass = getSelectedColor();
      }
      else if (isRollover()) {
         glass = getRolloverColor();
      }
      else {
         glass = getForegroundColor();
      }
      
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
      canvas.drawLine(48,0,48,77);

      for (int i = 1; i <= 14; i++) {

         canvas.setColor(new Color(Math.max(0, r-4*i), Math.max(0, g-4*i), Math.max(0, b-4*i)));
         canvas.drawLine(24-i,0,24-i,77);
         canvas.drawLine(33+i,0,33+i,77);

      }
      
      canvas.setColor(new Color(liqR, liqG, liqB));
      
      double volume = getArchetype().getVolume();
      // Maps volume linearly onto the 78 px column. For example, 0.50 gives (0.00307 / 0.00745) *
      // 78 ≈ 32.1, so pHeight = 46, right at the mark drawn at y = 45. At 0.50438 the column is
      // full.
      double height = ((volume-0.49693)/(0.50438-0.49693) * 78);
      int pHeight = (int)Math.round(78.0 - height);
      
      // Meniscus rise per column, from the centre outward; the surface climbs up to 7 px toward
      // the walls.
      int[] meniscus = {0,0,1,1,1,1,2,2,3,3,4,4,5,7};
      
      canvas.fillRect(10,pHeight,38,(int)height+1);
      
      for (int i = 0; i <= 13; i++) {
      
         int newR = liqR - 4*(i+1);
         int newG = liqG - 4*(i+1);
         int newB = liqB - 4*(i+1);
         
         // Clamped so the Color constructor never receives a negative component.
         newR = newR < 0 ? 0 : newR;
         newG = newG < 0 ? 0 : newG;
         newB = newB < 0 ? 0 : newB;

         canvas.setColor(new Color(newR, newG, newB));
         int diff = pHeight - meniscus[i];
         // Draws a wall column only when the top of its meniscus lies above the bottom row.
         if (diff < 78) {
            canvas.drawLine(23-i,pHeight - meniscus[i],23-i,78);
            canvas.drawLine(34+i,pHeight - meniscus[i],34+i,78);
         }//end if
            
      }
      
      canvas.setColor(glass);
      
      Font numbers = new Font("Arial", Font.PLAIN, 9);
      canvas.setFont(numbers);
      canvas.drawString("500", 21, 40);
      
      canvas.drawLine(9,45,48,45);    
      
   }//end method

   /**********************************
   * Abstract method overridden to draw volume in the NORMAL state.
   *@param canvas the Graphics object we are drawing on.
   **********************************/
   public void paintVolume(Graphics canvas) {
   
      double maxVolume = getArchetype().getMaximumVolume();
      
      Graphics2D canvas2D = (Graphics2D) canvas;
      // Liquid shapes are drawn wider than the glass, and this clip trims them to the inside.
      canvas2D.setClip(fillArea);
      
      // Volumes at or below 0.0002 draw no liquid, so trace amounts leave the flask looking empty.
      if (getArchetype().getLiquidVolume() > 0.0002) {
      
         double volume = getArchetype().getVolume();
         double percentage = volume / maxVolume;
         // Volumes above the maximum are drawn as full.
         percentage = percentage > 1.0 ? 1.0 : percentage;
         
         // 0.7135 and 0.90 split the fill into bowl, shoulder and neck bands, and each helper
         // rescales its own band to 0..1.
         if (percentage <= 0.7135) {
            paintLowerArea(canvas2D,percentage);
         }
         else if (percentage <= 0.90) {
            paintMiddleArea(canvas2D,percentage);
         }
         else {
            paintUpperArea(canvas2D,percentage);
         }
         
      }
      
      //------------------------------
      //calculate solid volume/moles
      //------------------------------
      
      double moles = 0.0;
      double volume = 0.0;
      
      for (int i = 0; i < getArchetype().getSolidCount(); i++) {
      
         SpeciesNode current = getArchetype().getSolidAt(i);
         moles += current.getMoles();
         volume += current.getVolume();
      
      }
      
      if (moles > 0.0) {
      
         //-----------------------------------
         //paint solid shape
         //-----------------------------------
         
         canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1));
      
         Color solidColor = getArchetype().getSolidColor();
         int newRgb = solidColor.getRGB();
         // Color(int) ignores the alpha byte, so the solid is always painted opaque.
         Color newColor = new Color(newRgb);
         canvas2D.setColor(newColor);
      
         double percentage = volume / maxVolume;
         percentage = percentage > 1.0 ? 1.0 : percentage;
      
         solidArea = solidCalculator.getMound(percentage);
         canvas2D.fill(solidArea);
         canvas2D.setColor(Color.black);
         canvas2D.draw(solidArea);

      }//end if
   
   }//end method
   
   /**********************************
   * Used by paintVolume to draw the bottom volume area.
   *@param canvas2D the graphics object being drawn on
   *@param percentage the ratio between currVolume and maxVolume
   **********************************/
   private void paintLowerArea(Graphics2D canvas2D, double percentage) {
   
      // Rescales the bowl band to 0..1; the level then rises up to 32 px.
      percentage /= 0.7135;
      
      double height = percentage * 32;
      // The surface ellipse narrows with the body's curve. At p = 0 the offset is 4 (38 px wide),
      // at 0.5 it is 0 (46 px), and at 1 it is 12 (22 px).
      double xOffset = percentage <= 0.5 ? 8 * (0.5 - percentage) : 24 * (percentage - 0.5);

      Area tempArea = new Area(new Rectangle2D.Double(1,99-height,46,height + 4));
      Area tempArea2 = new Area(new Ellipse2D.Double(xOffset + 1,96-height,46-2*xOffset, 6));
      tempArea.add(tempArea2);
      
      Color tempColor = getArchetype().getColor();
      Color darkerColor = tempColor.darker();
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.85));
      // Horizontal gradient from the colour at x = 40 to its darker shade at x = 5, which shades
      // the left side of the liquid.
      canvas2D.setPaint(new GradientPaint(40, 0, tempColor, 5, 0,  darkerColor));
      canvas2D.fill(tempArea);
      canvas2D.setColor(Color.black);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.75));
      canvas2D.draw(tempArea2);
      canvas2D.setColor(tempColor);
   
   }
   
   /**********************************
   * Used by paintVolume to draw the middle volume area.
   *@param canvas2D the graphics object being drawn on
   *@param percentage the ratio between currVolume and maxVolume
   **********************************/
   private void paintMiddleArea(Graphics2D canvas2D, double percentage) {
   
      // Rescales the shoulder band, 0.7135..0.90, to 0..1.
      percentage -= 0.7135;
      
      percentage /= 0.1865;
      
      //----------------
      //get height (bpq)
      //----------------
      
      double a = 0.875;
      double b = -24.0;
      double c = 16.0 * 8.5 * percentage;

      // Smaller root of 0.875h² - 24h + 136p = 0, which maps p 0..1 onto a rise of 0..8 px. At p =
      // 1 the discriminant is 576 - 476 = 100, giving h = (24 - 10) / 1.75 = 8. The discriminant
      // stays non-negative because p never exceeds 1 here.
      double height = (-b - Math.sqrt(b*b -4*a*c))/(2*a);
      // The surface narrows from 24 px to 10 px as the level rises through the shoulders. Its
      // ellipse flattens from 6 px tall to 2 px.
      double width = 24.0 - 14.0*height/8.0;
      
      double ellipseHeight = (12 - height)/8.0 * 4;
      
      double xOffset = percentage * 2.0;
      
      Area tempArea = new Area(new Polygon(
         new int[] {11, 35, (int)(23.0+width/2.0), (int)(23.0-width/2.0)},
         new int[] {68, 68, (int)(68-height), (int)(68-height)}, 4
      ));
      
      tempArea.add(new Area(new Rectangle2D.Double(0, 68,46,36)));
      
      Area ellipseArea = new Area(new Ellipse2D.Double(24-width/2.0+xOffset,68-height-ellipseHeight/2.0,width-2*xOffset,ellipseHeight));
      tempArea.add(ellipseArea);
      
      Color tempColor = getArchetype().getColor();
      Color darkerColor = tempColor.darker();
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.85));
      canvas2D.setPaint(new GradientPaint(40, 0, tempColor, 5, 0,  darkerColor));
      canvas2D.fill(tempArea);
      canvas2D.setColor(Color.black);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.75));
      canvas2D.draw(ellipseArea);
   
   }
   
   /**********************************
   * Used by paintVolume to draw the upper volume area.
   *@param canvas2D the graphics object being drawn on
   *@param percentage the ratio between currVolume and maxVolume
   **********************************/
   private void paintUpperArea(Graphics2D canvas2D, double percentage) {

      // Rescales the neck band, 0.90..1.0, to 0..1; the column then rises up to 18 px.
      percentage = (percentage - 0.9)/0.1;
      
      double height = percentage * 18.0;
      
      Area tempArea = new Area(new Rectangle2D.Double(0,60,47,44));
      tempArea.add(new Area(new Rectangle2D.Double(21,60-height,7,height)));
      Area tempArea2 = new Area(new Ellipse2D.Double(20.5,58.5-height,7,3));
      tempArea.add(tempArea2);
      
      Color tempColor = getArchetype().getColor();
      Color darkerColor = tempColor.darker();
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.85));
      canvas2D.setPaint(new GradientPaint(40, 0, tempColor, 5, 0,  darkerColor));
      canvas2D.fill(tempArea);
      canvas2D.setColor(Color.black);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.75));
      canvas2D.draw(tempArea2);
      canvas2D.setColor(tempColor);
   
   }
      
   /**********************************
   * Abstract method overridden to draw volume in the tipped state.
   *@param canvas2D the Graphics2D object we are drawing on.
   **********************************/
   public void paintActiveVolume(Graphics2D canvas2D) {
   
      double maxVolume = getArchetype().getMaximumVolume();
      
      canvas2D.setClip(tippedArea);
      
      if (getArchetype().getLiquidVolume() > 0.0002) {
      
         double volume = getArchetype().getVolume();
         double percentage = volume / maxVolume;
         percentage = percentage > 1.0 ? 1.0 : percentage;
         canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)0.7));
         
         Color tempColor = getArchetype().getColor();
         Color darkerColor = tempColor.darker();
         canvas2D.setPaint(new GradientPaint(40, 0, tempColor, 5, 0,  darkerColor));
         
         // Cached Areas are stored after their (0, 5) shift, so a hit must not be shifted again.
         // One entry is kept per distinct percentage and none is ever removed.
         if (tippedBody.containsKey(percentage)) {
            liquidArea = tippedBody.get(percentage);
         }
         else {
            // 0.5648 splits the tipped fill between the triangle near the bottom and the wider
            // shape above it.
            if (percentage <= 0.5648) {
               liquidArea = getActiveLowerArea(percentage);
            }
            else {
               liquidArea = getActiveUpperArea(percentage);
            }
            liquidArea.transform(AffineTransform.getTranslateInstance(0.0,5.0));
            tippedBody.put(percentage,liquidArea);
         }
               
         canvas2D.fill(liquidArea);
         canvas2D.setColor(Color.black);
         canvas2D.draw(liquidArea);
      
      }
      
      //------------------------------
      //calculate solid volume/moles
      //------------------------------
      
      double moles = 0.0;
      double volume = 0.0;
      
      for (int i = 0; i < getArchetype().getSolidCount(); i++) {
      
         SpeciesNode current = getArchetype().getSolidAt(i);
         moles += current.getMoles();
         volume += current.getVolume();
      
      }
      
      if (moles > 0.0) {
      
         //-----------------------------------
         //paint solid shape
         //-----------------------------------
         
         canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1));
      
         Color solidColor = getArchetype().getSolidColor();
         int newRgb = solidColor.getRGB();
         Color newColor = new Color(newRgb);
         canvas2D.setColor(newColor);
      
         double percentage = volume / maxVolume;
         // Caps the solid at 0.95 of the tipped body, and scales smaller amounts by the same
         // factor.
         percentage = percentage > 1.0 ? 0.95 : percentage * 0.95;
      
         // Liquid and solid share this cache. Both are built by the same functions of percentage,
         // so an entry made by either one serves the other.
         if (tippedBody.containsKey(percentage)) {
            solidArea = tippedBody.get(percentage);
         }
         else {
            if (percentage <= 0.5648) {
               solidArea = getActiveLowerArea(percentage);
            }
            else {
               solidArea = getActiveUpperArea(percentage);
            }
            solidArea.transform(AffineTransform.getTranslateInstance(0.0,5.0));
            tippedBody.put(percentage,solidArea);
         }
      
         canvas2D.fill(solidArea);
         canvas2D.setColor(Color.black);
         canvas2D.draw(solidArea);

      }//end if
           
   }//end method
   
   /**********************************
   * Used by paintActiveVolume to get the liquid area in the bottom region.
   *@param percentage the percentage between currVolume and maxVolume.
   **********************************/
   private Area getActiveLowerArea(double percentage) {
      
      percentage /= 0.5648;
      
      // The triangle's area grows with h², so the square root keeps the drawn area proportional to
      // volume. At p = 1, h = sqrt(880) ≈ 29.66, just over the 29.598 divisor, so xOffset1 ≈ 44.1.
      double h = Math.sqrt(percentage * 880.0);
      
      double xOffset1 = 44.0 * h / 29.598;
      double yOffset2 = 40.0 * h / 29.598;
      
      Area tempArea = new Area(new Polygon(
         new int[] {0, (int) (xOffset1 + 1), 0},
         new int[] {97,97,(int) (96-yOffset2)},
         3
      ));
      
      tempArea.transform(AffineTransform.getTranslateInstance(4,7));
      
      return tempArea;
   
   }
   
   /**********************************
   * Used by paintActiveVolume to get the liquid area in the top region.
   *@param percentage the percentage between currVolume and maxVolume.
   **********************************/
   private Area getActiveUpperArea(double percentage) {
      
      // Rescales the band above 0.5648 to roughly 0..1. The divisor 0.435 makes a full flask come
      // out at about 1.0005.
      percentage = (percentage - 0.5648)/0.435;
      
      double a = 0.286;
      double b = -46.69;
      double c = 678.0 * percentage;

      // Smaller root of 0.286h² - 46.69h + 678p = 0. At p = 0 it gives 0, and at p = 1 it gives
      // about 16.11, the divisor used below, so the quadrilateral reaches its full extent when the
      // flask is full.
      double height = (-b - Math.sqrt(b*b -4*a*c))/(2*a);

      Area tempArea = new Area(new Polygon(
         new int[] {-3, 52, -3},
         new int[] {51, 98, 97},
         3
      ));
      Area tempArea1 = new Area(new Polygon(
         new int[] {10, 46, (int) (46 + 2.0 * height/16.11), (int) (10.0 + 9 * height/16.11)},
         new int[] {64, 96, (int) (96 - 26.0 * height/16.11), (int) (64.0 - 20 * height/16.11)},
         4
      ));
      
      tempArea.add(tempArea1);
      
      tempArea.transform(AffineTransform.getTranslateInstance(4,7));
      
      return tempArea;
   
   }
   
   /**********************************
   * Draws the tick marks.  Empty for this flask.
   *@param canvas the Graphics object we are drawing on.
   **********************************/
   public void paintTickMarks(Graphics canvas) {}
      
   /**********************************
   * Draws the flask icon.
   *@param canvas the Graphics object we are drawing on.
   **********************************/
   public void drawFlask(Graphics canvas) {
   
      Graphics2D canvas2D = (Graphics2D) canvas;
      
      //----------------
      //set clip and tx
      //----------------
      
      if (getState() == 1) {

         // The clip matches the tipped dimension, 90 x 124, and the upright dimension, 50 x 106,
         // for each state.
         canvas2D.setClip(new Rectangle2D.Double(0,0,ACTIVE_WIDTH,ACTIVE_HEIGHT));
         canvas2D.translate(4,7);
         
      }
      else {
      
         canvas2D.setClip(new Rectangle2D.Double(0,0,NORMAL_WIDTH,NORMAL_HEIGHT));
         canvas2D.translate(1,1);
         
      }
   
      //--------------------
      //paint mask outline
      //--------------------
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
      canvas2D.draw(new Arc2D.Double(19,9,8,2, 180, 180, Arc2D.OPEN));
           
      //-------------------
      //paint volume level
      //-------------------
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
      canvas2D.setStroke(new BasicStroke((float)1.0,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      canvas2D.draw(new Line2D.Double(19.5, volumeLineHeight, 19.5+8, volumeLineHeight));
      
      // Stopper, gradations and label are drawn only in state 0.
      if (getState() == 0) {
      
         //---------------
         //white insulator
         //---------------
         
         canvas2D.setColor(Color.white);
         canvas2D.fill(new Rectangle2D.Double(19.5, stopperHeight-1, 7, 9));
         canvas2D.fill(new Rectangle2D.Double(17, stopperHeight-4, 12, 3));
         
         //----------
         //gradations
         //----------
         
         canvas2D.setColor(Color.black);
         canvas2D.drawLine(20,5,20,8);
         canvas2D.drawLine(23,5,23,8);
         canvas2D.drawLine(26,5,26,8);
         
         //------------
         //Volume label
         //------------
         
         canvas2D.setColor(new Color(2,71,254));
         canvas2D.fill(new Polygon(
            new int[] {20,26,28,18},
            new int[] {-1,-1,5,5},
            4
         ));
         
      }
            
      //--------------------
      //paint mask outline
      //--------------------

      canvas2D.setPaint(Color.black);
      
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
      canvas2D.draw(area);
      
      //----------------------
      //paint mask white lines
      //----------------------
      
      canvas2D.setStroke(new BasicStroke((float)0.7,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
      // This 0.2 alpha also applies to the gradient fill of the glass at the end, which keeps the
      // body translucent.
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
      canvas2D.setPaint(Color.white);
      canvas2D.draw(new Arc2D.Double(19.5,53, 7, 2, 240, 180, Arc2D.OPEN));
      canvas2D.draw(new Arc2D.Double(19.5,6, 7, 2, 240, 180, Arc2D.OPEN));
      
      Area tempArea = new Area(new Ellipse2D.Double(2,58,35,50));
      tempArea.subtract(new Area(new Ellipse2D.Double(4,52,26,50)));
      tempArea.intersect(new Area(new Polygon(
         new int[] {25,37,37,25},
         new int[] {60,60,89,93},
         4
      )));
      tempArea.add(new Area(new Rectangle2D.Double(24.5,12,1.5,36)));
      
      canvas2D.fill(tempArea);
      
      // Glass shading runs from black at x = 7 to white at x = 39.
      canvas2D.setPaint(new GradientPaint(7, 0, Color.black, 39, 0,  Color.white));
      canvas2D.fill(area);
      
   }//end method
   
}//end class
