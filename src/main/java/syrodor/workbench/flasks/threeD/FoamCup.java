/*
 * Draws a foam cup flask in two poses, upright for states 0, 2 and 4 and tipped for state 1, and
 * answers hit tests against it. The constructor assigns each state its size, juncture point and
 * offsets. setState rebuilds the bounding shape out of strips. paintVolume and paintActiveVolume
 * scale liquid and solid shapes to the solution's volume fraction and cache each shape per
 * fraction. All painting and hit testing reuse three outlines (area, fillArea, tippedArea), which
 * are built once per instance by the static builders.
 */
package syrodor.workbench.flasks.threeD;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.volumeTools.VolumeCalculator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class FoamCup
  extends FlaskRenderer
{

  //
  // Construction
  //

  /** Creates new FoamCup object */
  public FoamCup(Solution archetype)
  {
    super(archetype);
    setTipped(true);

    // In state 1, contains rotates the body about flaskCenterX/flaskCenterY, so this point is the
    // pivot of the tipped pose.
    setFlaskCenter(16, 22);

    //
    // Scale factors of flask in various states.
    //

    // Make sure that state 3 is never
    // used to scale the flask.
    statesAllowed.clear(3);

    // For the normal states...
    dimensions[0] = regular;
    // States 0, 2 and 4 share the 32x44 box, while state 1 gets the larger 50x60 box so the
    // rotated cup fits.
    dimensions[2] = regular;
    dimensions[4] = regular;

    // ...and for the active state.
    dimensions[1] = tipped;

    // Set the foam cup to the normal dimensions by default
    setDimensions(dimensions[0]);

    //
    // Relative points of juncture between the flask's
    // body and the other parts of the widget
    //

    // Connectivity options
    juncturePoint[4] = RelativeLocation.NORTH;
    juncturePoint[2] = RelativeLocation.NORTH;
    juncturePoint[1] = RelativeLocation.NORTH_WEST;

    // State 1's offset accompanies the tipped pose; state 4 is shifted left by 6.
    xOffset[1] = 1; yOffset[1] = 28;
    xOffset[4] = -6; yOffset[4] = 0;

    // The foam cups are insulated.
    archetype.setInsulated(true);
  }

  //
  // Action methods
  //

  // Determine if a point falls inside the flask's body
  @Override
  public boolean contains(int x, int y)
  {
    boolean returnValue = false;
    if (getState()==1)
    {
      // The shared outline is cloned because Area.transform works in place; transforming area
      // itself would shift drawFlask and every later hit test.
      Area tempArea = (Area)area.clone();
      // Rotating and then translating by (8, 12) matches the offset drawFlask applies in state 1.
      tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, flaskCenterX, flaskCenterY));
      tempArea.transform(AffineTransform.getTranslateInstance(8, 12));

      // Probes the 3x3 block around the point, so a click up to one pixel outside the outline
      // still counts as a hit.
      for (int i=-1; i<=1; i++)
        for (int j=-1; j<=1; j++)
          if (tempArea.contains(x+i,y+j)) returnValue = true;
    }
    else
    {
      Area tempArea = (Area)(area.clone());
      // The (1, 1) shift matches the translate drawFlask uses for the upright pose.
      tempArea.transform(AffineTransform.getTranslateInstance(1,1));
      for (int i=-1; i<=1; i++)
        for (int j=-1; j<=1; j++)
          if (tempArea.contains(x+i,y+j)) returnValue = true;
    }
    return returnValue;
  }

  // Change the state of the flask and rebuild its bounding shape
  // out of horizontal strips.
  @Override
  public void setState(int s)
  {
    // The superclass call comes first so that getState below sees the new state.
    super.setState(s);
    // Starts a fresh shape each time, so regions from the previous state never accumulate.
    boundingShape = new IShape();
    int numberOfStrips = 10;
    if (getState() == 1)
    {
      // The tipped outline is 39 units tall and is cut into ten strips of 3.9.
      double stripHeight = 39d/numberOfStrips;

      for (int i=0; i<numberOfStrips; i++)
      {
        // Measures the strip's middle from -18; for i=0 that is -16.05, giving x0=16,
        // x1=round(31.31-11.46)=20, y0=-18, y1=-14, so the first rectangle is (16, 0, 4, 4).
        double curStripHeight = stripHeight*(i+0.5)-18;
        int x0, x1, y0, y1;

        if (curStripHeight<0)
        {
          x0 = (int)Math.round(-curStripHeight);
          x1 = (int)Math.round(31.31+curStripHeight/1.4);
          y0 = (int)Math.round(curStripHeight - 0.5*stripHeight);
          y1 = (int)Math.round(curStripHeight + 0.5*stripHeight);
        }
        else if (curStripHeight<10.6)
        {
          x0 = (int)Math.round(-1.429+curStripHeight/0.714);
          x1 = (int)Math.round(31.31+curStripHeight/1.4);
          y0 = (int)Math.round(curStripHeight - 0.5*stripHeight);
          y1 = (int)Math.round(curStripHeight + 0.5*stripHeight);
        }
        else
        {
          x0 = (int)Math.round(-1.429+curStripHeight/0.714);
          x1 = (int)Math.round(49.5-curStripHeight);
          y0 = (int)Math.round(curStripHeight - 0.5*stripHeight);
          y1 = (int)Math.round(curStripHeight + 0.5*stripHeight);
        }
        // Adding 18 undoes the -18 origin so the strips start near y=0.
        boundingShape.addRegion(new Rectangle(x0,y0+18,x1-x0,y1-y0));
      }
    }
    else
    {
      // The upright shape starts with a 25x5 block for the rim, followed by ten strips over the
      // next 30 units.
      boundingShape.addRegion(new Rectangle(0, 0, 25, 5));

      for (int i=0; i<numberOfStrips; i++)
      {
        // Each side narrows by up to 5 units: i=0 gives x0=0 and x1=25, while i=9 gives x0=5 and
        // x1=20.
        int x0 = (int)Math.round(5d*(i+0.5)/numberOfStrips);
        int x1 = (int)Math.round(25-5d*(i+0.5)/numberOfStrips);
        // Integer arithmetic is exact here because 30*i/10 is 3i, so each strip spans three rows.
        int y0 = Math.round(30*i/numberOfStrips);
        int y1 = Math.round(30*(i+1)/numberOfStrips);

        boundingShape.addRegion(new Rectangle(x0,y0+5,x1-x0,y1-y0));
      }
    }
    // Strips are built in local coordinates and then moved to the widget's position.
    boundingShape.translate(getX(), getY());
  }

  //
  // Rendering
  //

  @Override
  public boolean isDetailSupported()
  {
    return false;
  }

  @Override
  public void paintVolume(Graphics canvas)
  {
    Graphics2D canvas2D = (Graphics2D)canvas;
    // The clip is set before the translate, so it stays in untranslated coordinates while the
    // fills are shifted by (1, 1).
    canvas2D.setClip(fillArea);
    canvas2D.translate(1, 1);

    //
    // Paint the liquid in the flask, if there is any
    //
    double maxVolume = getArchetype().getMaximumVolume();

    // No liquid is drawn below a liquid volume of 0.0002.
    if(getArchetype().getLiquidVolume() > 0.2*0.001)
    {

      // If we have previously calculated the amount of area to fill
      // to represent the solution's volume (as a percentage of total
      // volume) then retrieve the previous calculation.
      double volume = getArchetype().getVolume();
      double percentage = volume / maxVolume;
      Area topEllipse = new Area();

      // The key is the exact double fraction, so each distinct fraction adds one entry to both
      // caches.
      if (normalBody.containsKey(percentage))
      {
        liquidArea = normalBody.get(percentage);
        topEllipse = normalTopEllipse.get(percentage);
      }
      else
      {
        //
        // If we do not have a prior calculation, then calculate it now
        // and cache this valuable information away for later retrival
        // (during other instances when the same percentage has been
        // measured and the same area ought to be filled in).
        //
        double wantedArea = percentage*TOTAL_FILL_AREA;
        // Takes the positive root of width²+17·width−wantedArea·54/30=0. At fraction 0.5,
        // wantedArea=330, c=-594 and width≈17.31.
        double a = 1, b=17, c=-wantedArea*54/30;
        double width = (-b+Math.sqrt(b*b-4*a*c))/(2*a);
        // Continuing at 0.5: height≈19.23 and heightDifference≈5.45. The trapezoid's top corners
        // then truncate to x=-1 and x=36 at y=23, and the fillArea clip trims them.
        double height = width*30/27;
        double heightDifference = (height+8)/20*4;

        liquidArea = new Area(new Polygon(
          new int [] {(int)(15.5-(width+17)/2),8,26,(int)(18.5+(18+width)/2)},
          new int [] {(int)(43-height),43,43,(int)(43-height)},
          4));

        // width is reused as the surface ellipse's width. At 0.5 it is ≈21.69, placed at x≈4.65,
        // y≈20.77.
        width = 14 + height/20*8;
        topEllipse = new Area(new Ellipse2D.Double(
          15.5-width/2,40-height,width,heightDifference));

        normalBody.put(percentage, liquidArea);
        normalTopEllipse.put(percentage, topEllipse);
      }

      // The liquid colour is whatever colour the caller left on the canvas, and its darker shade
      // forms the other end of the gradient.
      Color tempColor = canvas2D.getColor();
      Color darkerColor = tempColor.darker();

      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.95f));
      canvas2D.setPaint(new GradientPaint(20.0f,0.0f,tempColor,
                                          5.0f,0.0f, darkerColor));
      canvas2D.fill(liquidArea);

      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.8f));
      canvas2D.setPaint(new GradientPaint(10.0f,0.0f,tempColor,
                                          26.0f,0.0f, darkerColor));
      canvas2D.fill(topEllipse);

      canvas2D.setColor(Color.BLACK);
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.75f));
      canvas2D.draw(topEllipse);
    }

    //
    // Paint the solid mound in the flask, if there is any
    //
    double moles = 0.0;
    double volume = 0.0;
    // Sums moles and volume across every solid species. The mound is drawn only if the total moles
    // are positive.
    for(int i=0; i<getArchetype().getSolidCount(); i++)
    {
      SpeciesNode current = getArchetype().getSolidAt(i);
      moles += current.getMoles();
      volume += current.getVolume();
    }

    if(moles>0.0)
    {
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
      Color solidColor = getArchetype().getSolidColor();

      int newRgb = solidColor.getRGB();
      // Color(int) ignores the alpha bits, so the mound is always painted opaque.
      Color newColor = new Color(newRgb);
      canvas2D.setColor(newColor);

      double percentage = volume / maxVolume;
      // Clamped at 1 so an overfull solid never asks for more than a full mound.
      percentage = percentage>1 ?1 : percentage;

      solidArea = solidCalculator.getMound(percentage);
      canvas2D.fill(solidArea);

      canvas2D.setColor(Color.BLACK);
      canvas2D.draw(solidArea);
    }
  }

  @Override
  public void paintActiveVolume(Graphics2D canvas2D)
  {
    //
    //  Paint the liquid in the flask, if there is any
    //
    double maxVolume = getArchetype().getMaximumVolume();

    // tippedArea already includes the (6, 12) shift that the liquid shapes receive below.
    canvas2D.setClip(tippedArea);
    if(getArchetype().getLiquidVolume() > 0.2*0.001)
    {
      // If we have previously calculated the amount of area to fill
      // to represent the solution's volume (as a percentage of total
      // volume) then retrieve the previous calculation.
      double volume = getArchetype().getVolume();
      double percentage = volume / maxVolume;

      // Fractions are capped at 0.74; 0.74-0.185=0.555 maps to about 1.0 inside getUpperArea.
      percentage = percentage>0.74 ?0.74 : percentage;

      Color tempColor = canvas2D.getColor();
      Color darkerColor = tempColor.darker();
      canvas2D.setPaint(new GradientPaint(35.0f,0.0f,tempColor,
                                          5.0f,0.0f, darkerColor));
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.9f));

      if (tippedBody.containsKey(percentage))
        liquidArea = tippedBody.get(percentage);
      else
      {
        // 5.4054 is about 1/0.185, so the lower triangle reaches full size exactly where the upper
        // shape takes over.
        if (percentage<0.185)
          liquidArea = getLowerArea(percentage*5.4054);
        else
          liquidArea = getUpperArea(percentage-0.185);

        // Cached shapes are stored after the shift, so a cache hit must not be shifted again.
        liquidArea.transform(AffineTransform.getTranslateInstance(6,12));
        tippedBody.put(percentage,liquidArea);
      }
      canvas2D.fill(liquidArea);
      canvas2D.setColor(Color.BLACK);
      canvas2D.draw(liquidArea);
    }

    //
    // Paint the solid mound in the flask, if there is any
    //
    double moles = 0.0;
    double volume = 0.0;
    for(int i=0; i<getArchetype().getSolidCount(); i++)
    {
      SpeciesNode current = getArchetype().getSolidAt(i);
      moles += current.getMoles();
      volume += current.getVolume();
    }

    if(moles>0.0)
    {
      canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
      Color solidColor = getArchetype().getSolidColor();

      int newRgb = solidColor.getRGB();
      Color newColor = new Color(newRgb);
      canvas2D.setColor(newColor);

      double percentage = volume / maxVolume;
      percentage = percentage>0.74 ? 0.74 : percentage;

      if (tippedSolidBody.containsKey(percentage))
        solidArea = tippedSolidBody.get(percentage);
      else
      {
        // Solids scale the lower triangle by 3.4054 (0.185 gives about 0.63) and the excess by
        // 0.7. A solid therefore looks shallower than the same fraction of liquid.
        if (percentage < 0.185)
          solidArea = getLowerArea(percentage*3.4054);
        else
          solidArea = getUpperArea((percentage-0.185)*0.7);
        solidArea.transform(AffineTransform.getTranslateInstance(6,12));

        tippedSolidBody.put(percentage, solidArea);
      }

      canvas2D.fill(solidArea);
      canvas2D.setColor(Color.BLACK);
      canvas2D.draw(solidArea);
    }
  }

  private Area getUpperArea(double percentage)
  {
    // Normalises the excess above 0.185, so the 0.555 maximum becomes about 1.0.
    percentage/=0.55;

    // At 1.0 the top corners rise 14 and 19 units. The points become (8,39), (29,39), (32,26) and
    // (2,3).
    double height1 = 14*percentage;
    double height2 = 19*percentage;

    int xOffset1 = percentage<0.5 ? 1 : 2;

    // This fixed triangle equals getLowerArea's triangle at input 1, so the two shapes meet
    // without a jump.
    Area tempArea = new Area(new Polygon(
        new int []{6,27,8},
        new int []{24,42,42},
        3));

    tempArea.add(new Area(new Polygon(
        new int []{8,29,30+xOffset1,4-xOffset1},
        new int []{39,39,(int)(40-height1),(int)(22-height2)},
        4)));

    return tempArea;
  }

  private Area getLowerArea(double percentage)
  {
    // Both legs grow with x=√(126.46p), so the triangle's area grows linearly with p. At p=1,
    // x≈11.245, giving xOffset2=19, yOffset1=11 and the triangle (6,24), (27,42), (8,42).
    double x = Math.sqrt(126.46*percentage);
    // 5.6225 is half of x's value at p=1, so the left corner moves out one more pixel after that
    // point.
    int xOffset1 = x<5.6225 ? 1 : 2;
    int xOffset2 = (int)(17*x/11.245)+2;
    int yOffset1 = (int)(17*x/17.117);

    return new Area(new Polygon(
      new int []{8-xOffset1,8+xOffset2,8},
      new int []{35-yOffset1,42,42},
      3));
  }

  @Override
  public void drawFlask(Graphics canvas)
  {
    Graphics2D canvas2D = (Graphics2D)canvas;
    // Clip regions on the canvas.

    if (getState()==1)
    {
      // Set before the translate, so the clip rectangle is in unshifted coordinates while drawing
      // is offset by (8, 12).
      canvas2D.setClip(new Rectangle2D.Double(0,0,ACTIVE_WIDTH,ACTIVE_HEIGHT));
      canvas2D.translate(8,12);
    }
    else
    {
      canvas2D.setClip(new Rectangle2D.Double(0,0,NORMAL_WIDTH,NORMAL_HEIGHT));
      canvas2D.translate(1,1);
    }

    // Remember the current colors set on the canvas
    // since we're going to be monkeying with them.
    Color origColor = canvas2D.getColor();

    // Paint the top opening and the body of the foam cup.
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.2f));
    canvas2D.setPaint(new GradientPaint(0.0f,0.0f,Color.BLACK,
                                           25.0f,0.0f, Color.WHITE));
    canvas2D.fill(new Ellipse2D.Double(0, 0, 29, 8));

    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.4f));
    canvas2D.setPaint(new GradientPaint(0.0f,0.0f,Color.BLACK,
                                           25.0f,0.0f, Color.WHITE));
    Area tempArea = (Area)area.clone();
    // The opening is removed from the body so the 40% fill doesn't cover the 20% rim ellipse.
    tempArea.subtract(new Area(new Ellipse2D.Double(0, 0, 29, 8)));
    canvas2D.fill(tempArea);


    canvas2D.setPaint(origColor);

    //
    // Paint the boundary.
    //
    canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.5f));

    // Angles follow Java2D, where 180 to 360 is the lower half: this draws the front lip of the
    // opening, then the rim's lower edge 5 units down, then the upper arc between 40 and 140
    // degrees.
    canvas2D.draw(new Arc2D.Double(0, 0, 29, 8, 180, 180, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(0, 5, 29, 8, 180, 180, Arc2D.OPEN));
    canvas2D.draw(new Arc2D.Double(0, 5, 29, 8, 40, 100, Arc2D.OPEN));
    canvas2D.setPaint(Color.BLACK);
    canvas2D.draw(area);
  }

  @Override
  public void paintTickMarks(Graphics canvas)
  {
  }


  //
  // Static methods
  //

  private static Area getMainBody()
  {
    // Joins the rim ellipse, a band from y 4 to 9, a trapezoid narrowing from 1–28 to 6–23, and a
    // base ellipse that rounds the bottom.
    Area tempArea =
      new Area(new Ellipse2D.Double(0,0,29,8));

      tempArea.add(new Area(new Rectangle2D.Double(0,4,29,5)));

    tempArea.add(new Area(new Polygon(
      new int [] {1,6,23,28},
      new int [] {9,39,39,9},
      4)));

    tempArea.add(new Area(new Ellipse2D.Double(6,36.5,17,5)));

    return tempArea;
  }

  private static Area getFillArea()
  {
    // The interior is offset slightly inside the outline and is used as the liquid clip and as the
    // solid mound's region.
    Area tempArea =
      new Area(new Rectangle2D.Double(1,5,28.5,4));

    tempArea.add(new Area(new Polygon(
      new int [] {3,8,26,30},
      new int [] {9,39,39,9},
      4)));

    tempArea.add(new Area(new Ellipse2D.Double(7,37,18,7)));

    return tempArea;
  }

  private static Area getTippedArea()
  {
    Area tempArea =
      new Area(new Polygon(
        new int [] {3,8,25,27},
        new int [] {3,39,39,25},
        4));

    tempArea.add(new Area(new Ellipse2D.Double(8,36.5,17,5)));

    tempArea.transform(AffineTransform.getTranslateInstance(6,12));

    return tempArea;
  }

  //
  // Members
  //

  private Area area = getMainBody();
  /**
   * Field initialisers run in order, so fillArea must stay above solidCalculator, which receives
   * it.
   */
  private Area fillArea = getFillArea();
  private Area tippedArea = getTippedArea();
  private Area liquidArea = new Area();
  private Area solidArea = new Area();
  private VolumeCalculator solidCalculator = new VolumeCalculator(fillArea,11,3);

  /**
   * Cache per instance, keyed by the fill fraction, holding upright liquid bodies and their
   * surface ellipses.
   */
  private HashMap<Double,Area> normalBody = new HashMap<Double,Area>();
  private HashMap<Double,Area> normalTopEllipse = new HashMap<Double,Area>();

  private HashMap<Double,Area> tippedBody = new HashMap<Double,Area>();
  private HashMap<Double,Area> tippedSolidBody = new HashMap<Double,Area>();

  //
  // Constants
  //

  private static final int ACTIVE_WIDTH = 50;
  private static final int ACTIVE_HEIGHT = 60;
  private static final int NORMAL_WIDTH = 32;
  private static final int NORMAL_HEIGHT = 44;

  /**
   * The quadratic in paintVolume scales the requested fraction by this total to get the area to
   * fill.
   */
  private static final double TOTAL_FILL_AREA = 660d;
  private static final Dimension regular = new Dimension(NORMAL_WIDTH,NORMAL_HEIGHT);
  private static final Dimension tipped = new Dimension(ACTIVE_WIDTH,ACTIVE_HEIGHT);
}
