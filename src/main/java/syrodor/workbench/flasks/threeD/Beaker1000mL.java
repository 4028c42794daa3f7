/*
 * Draws a 1000 mL beaker on the workbench, either upright or in the tipped pose used as state 1,
 * and handles hit tests and bounds for each pose. The constructor sets a size for states 0, 1, 2
 * and 4, a junction side for states 1, 2 and 4, and offsets for states 1 and 4. setState rebuilds
 * the stepped bounding rectangles each time the state changes. The glass outline, the liquid clip
 * and the tipped clip are Area objects built per instance by the static builders near the bottom
 * of the class. The paint methods fill liquid and solid shapes inside those clips and cache the
 * shapes in maps keyed by the computed level, so repeated frames at the same level reuse one Area.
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

public class Beaker1000mL extends FlaskRenderer {
    
    public Beaker1000mL(Solution solution) {
        super(solution);
        // State 3 is cleared from statesAllowed. States 0, 2 and 4 share the upright 60x73 size,
        // and state 1 gets the larger 78x82 tipped size.
        statesAllowed.clear(3);
        setTipped(true);
        setFlaskCenter(30, 36);
        dimensions[0] = regular;
        dimensions[2] = regular;
        dimensions[4] = regular;
        dimensions[1] = tipped;
        // The starting size is the upright one.
        setDimensions(dimensions[0]);

        // States 2 and 4 attach on the north side and the tipped state attaches on the west.
        juncturePoint[4] = RelativeLocation.NORTH;
        juncturePoint[2] = RelativeLocation.NORTH;
        juncturePoint[1] = RelativeLocation.WEST;

        // The tipped pose is shifted 9 down and state 4 is shifted 18 left.
        yOffset[1] = 9;
        xOffset[4] = -18;
    }
    
    // :::::::::::::::::::::::::::::::::::::::::::
    // ::::                                   ::::
    // :::: "Contains" stuff                  ::::
    // ::::                                   ::::
    // :::::::::::::::::::::::::::::::::::::::::::
    

    public boolean contains(int x, int y) {
        boolean returnValue = false;
        // In the tipped state the upright outline is rotated by TIPPED_ANGLE about the flask
        // center (30, 36, set in the constructor) and moved 10 right and 10 down, so the hit test
        // uses the rotated outline.
        if (getState() == 1) {
            Area tempArea =(Area) area.clone();
            tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, flaskCenterX, flaskCenterY));
            tempArea.transform(AffineTransform.getTranslateInstance(10, 10));
            // Testing the 3x3 block around the point accepts clicks up to one pixel outside the
            // outline: (x, y) hits even when only (x+1, y-1) is inside. x and y are used as given,
            // without subtracting getX() or getY().
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    if (tempArea.contains(x+i, y+j)) returnValue = true;
                }
            }
        } else {
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    if (area.contains(x+i, y+j)) returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     *  Sets the "state" property.
     */
    public void setState(int newState) {
        super.setState(newState);
        // A new IShape is built on each call, so regions from the previous state are not kept.
        boundingShape = new IShape();
        // The tipped bounds stack eight rectangles that widen to 65 pixels at y 30 and narrow
        // again below it. The upright bounds cover the rim, spout lip, body and base in five rows.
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
        // Regions are defined relative to the flask and then moved to its current position, so
        // they reflect getX() and getY() at the time the state is set.
        boundingShape.translate(getX(), getY());
    }    

    // :::::::::::::::::::::::::::::::::::::::::::
    // ::::                                   ::::
    // :::: System of Registration stuff      ::::
    // ::::                                   ::::
    // :::::::::::::::::::::::::::::::::::::::::::
    
    public boolean isDetailSupported() {
        return false;
    }    
    
    // :::::::::::::::::::::::::::::::::::::::::::
    // ::::                                   ::::
    // :::: Paint stuff                       ::::
    // ::::                                   ::::
    // :::::::::::::::::::::::::::::::::::::::::::
    
    public void paintVolume(Graphics canvas) {
        Graphics2D canvas2D = (Graphics2D) canvas;
        // Clipping to fillArea trims the oversized liquid shapes below to the inside of the glass.
        canvas2D.setClip(fillArea);
        double maxVolume = getArchetype().getMaximumVolume();
        // Liquid at or below 0.0002 draws nothing, but solids are still drawn after this block.
        if (getArchetype().getLiquidVolume() > 0.0002) {
            double volume = getArchetype().getVolume();
            // The level in pixels maps the total from getVolume() onto 57 pixels at full capacity.
            // For example, 250 of 1000 gives 14.25, which puts the body top at y 55.75 and the
            // surface ellipse between y 46.75 and 60.75.
            double height  = (volume / maxVolume) * 57.0;
            // The liquid color is whatever color the caller left on the graphics.
            Color tempColor = canvas2D.getColor();
            Color darkerColor = tempColor.darker();
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            canvas2D.setPaint(new GradientPaint(40, 0.0f, tempColor, 20, (float) 0.0, darkerColor));
            // Shapes are cached per exact level. The body rectangle runs 100 pixels down and
            // relies on the clip to cut it off at the bottom of the glass.
            if (normalBody.containsKey(height)) {
                liquidArea = normalBody.get(height);
            } else {
                liquidArea = new Area(new Rectangle2D.Double(7, 70 - height, 50, 100));
                liquidArea.add(new Area(new Ellipse2D.Double(7, 100, 50, 50)));
                normalBody.put(height, liquidArea);
            }
            canvas2D.fill(liquidArea);
            
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            // The surface gradient runs the opposite way to the body gradient, so the top reads as
            // a separate face.
            canvas2D.setPaint(new GradientPaint(20 , (float) 0.0, tempColor, 40,(float)  0.0, darkerColor));
            if (normalTopEllipse.containsKey(height)) {
                liquidArea = normalTopEllipse.get(height);
            } else {
                liquidArea = new Area(new Ellipse2D.Double(7, 61 - height, 50, 14));
                normalTopEllipse.put(height, liquidArea);
            }
            canvas2D.fill(liquidArea);
            // Only the surface ellipse gets the black outline, because liquidArea holds that
            // ellipse at this point.
            canvas2D.setColor(Color.BLACK);
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
            canvas2D.draw(liquidArea);
        }
        // Moles and volumes are summed over every solid species. The moles decide whether anything
        // is drawn and the volume decides the mound size.
        double moles = 0.0, volume = 0.0;
        for (int i = 0; i < getArchetype().getSolidCount(); i++) {
            SpeciesNode current = getArchetype().getSolidAt(i);
            moles += current.getMoles();
            volume += current.getVolume();
        }
        if (moles > 0.0) {
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            Color solidColor = getArchetype().getSolidColor();
            int newRgb = solidColor.getRGB();
            // Color(int) ignores the alpha bits, so the solid is always painted opaque.
            Color newColor = new Color(newRgb);
            canvas2D.setColor(newColor);
            double percentage = volume / maxVolume;
            // The cap keeps the fraction passed to getMound at or below 1.0.
            percentage = percentage > 1.0 ? 1.0 : percentage;
            solidArea = solidCalculator.getMound(percentage);
            solidArea.transform(AffineTransform.getTranslateInstance(0, 1));
            canvas2D.fill(solidArea);
            canvas2D.setColor(Color.BLACK);
            canvas2D.draw(solidArea);
        }
        
    }

    public void paintActiveVolume(Graphics2D canvas2D) {
        double maxVolume = getArchetype().getMaximumVolume();
        // The tipped clip already includes the (4, 10) offset that drawFlask applies in state 1.
        canvas2D.setClip(tippedArea);
        if (getArchetype().getLiquidVolume() > 0.0002) {
            double volume = getArchetype().getVolume();
            double percentage = volume / maxVolume;
            // The tipped liquid reaches its full shape at half capacity. Fractions up to 0.5 are
            // doubled, so 0.3 becomes 0.6, and anything above 0.5 becomes 1.0.
            percentage = percentage > .5 ? 1.0 : (percentage * 2);
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            
            // Liquid and solids share tippedBody. This works because getArea depends only on its
            // argument.
            if (tippedBody.containsKey(percentage)) {
                liquidArea = tippedBody.get(percentage);
            } else {
                liquidArea = getArea(percentage);
                tippedBody.put(percentage, liquidArea);
            }
            // Unlike paintVolume, this method takes the liquid color from the solution rather than
            // from the graphics.
            Color tempColor = getArchetype().getColor();
            Color darkerColor = tempColor.darker();
            canvas2D.setPaint(new GradientPaint(35, 0, tempColor, 5, 0, darkerColor));
            
            canvas2D.fill(liquidArea);
            canvas2D.setColor(Color.BLACK);
            canvas2D.draw(liquidArea);
        }
        double moles = 0.0, volume = 0.0;
        for (int i = 0; i < getArchetype().getSolidCount(); i++) {
            SpeciesNode current = getArchetype().getSolidAt(i);
            moles += current.getMoles();
            volume += current.getVolume();
        }
        if (moles > 0.0) {
            canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            Color solidColor = getArchetype().getSolidColor();
            int newRgb = solidColor.getRGB();
            Color newColor = new Color(newRgb);
            canvas2D.setColor(newColor);
            double percentage = volume / maxVolume;
            // Solid fractions are scaled by 1.4 and capped at 0.7, so the solid wedge stays
            // smaller than a full liquid wedge. For example, 0.25 of capacity becomes 0.35.
            percentage = percentage > .5 ? 0.7 : (percentage * 1.4);
            if (tippedBody.containsKey(percentage)) {
                solidArea = tippedBody.get(percentage);
            } else {
                solidArea = getArea(percentage);
                tippedBody.put(percentage, solidArea);
            }
            canvas2D.fill(solidArea);
            canvas2D.setColor(Color.BLACK);
            canvas2D.draw(solidArea);
        }
    }    
    
    /**
     * Builds a right triangle with its corner at (6, 80). Each leg is a fixed length plus a term
     * proportional to the square root of the scaled fraction. For 1.0 the scaled fraction is 0.7,
     * giving x 37 and y 35 and vertices (6, 15), (6, 80) and (64, 80). For 0.6 it is 0.42, giving
     * x 29 and y 27.
     */
    private Area getArea(double percentage) {
        percentage *= .7;
        int x = (int) (Math.sqrt(percentage) * 45);
        int y = (int) (x * 43/45.0);
        return new Area(new Polygon(new int[] {6,6,27+x}, new int[]{50 - y, 80, 80}, 3));
    }
    
    public void paintTickMarks(Graphics canvas) {
        Graphics2D canvas2D = (Graphics2D) canvas;
        // The current transform is saved and restored afterwards, so only the label is rotated.
        AffineTransform temp = canvas2D.getTransform();
        AffineTransform textTransform = (AffineTransform) temp.clone();
        // A 90-degree rotation about (29, 25), followed by a small shift, turns the label to run
        // down the side of the glass.
        textTransform.concatenate(AffineTransform.getRotateInstance(90 * Math.PI/180, 29, 25));
        textTransform.concatenate(AffineTransform.getTranslateInstance(-6, -2));
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        canvas2D.setTransform(textTransform);
        canvas2D.setFont(new Font("SansSerif", Font.ITALIC, 10));
        canvas2D.drawString("1000mL", 34, 16);
        canvas2D.setTransform(temp);
        
        
        // Tick marks
        int constant = 15;
        canvas2D.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        
        // A vertical line at x 17.5 runs through the tick marks.
        canvas2D.draw(new Line2D.Double(17.5, 17, 17.5, 65));
        // Minor ticks span 225 to 255 degrees on ellipses 50 wide, which is the lower-left front
        // of each level. Their heights shrink from 20 to 12 going up, so higher levels look
        // flatter.
        canvas2D.draw(new Arc2D.Double(6, 32+constant, 50, 20, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 25.5+constant, 50, 19, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 20.5+constant, 50, 18, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 15+constant, 50, 17, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 11+constant, 50, 15, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 5.5+constant, 50, 14, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 0+constant, 50, 13, 225, 30, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6,-5.5+constant, 50, 12, 225, 30, Arc2D.OPEN));
        // Major ticks use a slightly thicker stroke and span 210 to 270 degrees, twice the length
        // of the minor ones, and sit between them. This 0.6 stroke is still set on the graphics
        // when the method returns.
        canvas2D.setStroke(new BasicStroke(0.6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        canvas2D.draw(new Arc2D.Double(6, 28+constant, 50, 20, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 23.5+constant, 50, 18, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 18.5+constant, 50, 17, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 13+constant, 50, 16, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 7.5+constant, 50, 15, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6, 2+constant, 50, 14, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6,-3.5+constant, 50, 13, 210, 60, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(6,-9+constant, 50, 12, 210, 60, Arc2D.OPEN));
    }    
    
    public void drawFlask(Graphics canvas) {
        Graphics2D canvas2D = (Graphics2D) canvas;
        // The tipped state gets the 78x82 clip and a (4, 10) shift, the same offset built into
        // tippedArea. The upright state gets the 60x73 clip and a 1-pixel shift each way. The
        // translation stays on the graphics after this method returns.
        if (getState() == 1) {
            canvas2D.setClip(new Rectangle2D.Double(0, 0, ACTIVE_WIDTH, ACTIVE_HEIGHT));
            canvas2D.translate(4, 10);
        } else {
            canvas2D.setClip(new Rectangle2D.Double(0, 0, NORMAL_WIDTH, NORMAL_HEIGHT));
            canvas2D.translate(1, 1);
        }
        
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
        canvas2D.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The outline, the rim front arc from 205 to 360 degrees and the spout curve are drawn at
        // 70% opacity.
        canvas2D.draw(area);
        canvas2D.draw(new Arc2D.Double(3.75, 0, 54.25, 14, 205, 155, Arc2D.OPEN));
        canvas2D.draw(new Arc2D.Double(-2.5, 8.5, 10, 9, 50, 70, Arc2D.OPEN));
        
        canvas2D.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
        canvas2D.setPaint(Color.WHITE);
        canvas2D.draw(new Arc2D.Double(7, 3, 47.5, 14, 240, 180, Arc2D.OPEN));
        // The body minus the rim ellipse and spout wedge gets a left-to-right black-to-white
        // shading at 20%. The remainder, which is the rim and spout, gets a fainter 10% shading
        // running the other way.
        Area tempArea = (Area) area.clone();
        tempArea.subtract(new Area(new Ellipse2D.Double(4,0,49,14)));
        tempArea.subtract(new Area(new Polygon(new int[] {7,0,7},new int[] {3,9,9},3)));
        canvas2D.setPaint(new GradientPaint(6, 0, Color.BLACK, 51, 0, Color.WHITE));
        canvas2D.fill(tempArea);
        canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f));
        canvas2D.setPaint(new GradientPaint(45, 0, Color.BLACK, 0, 0, Color.WHITE));
        Area tempArea2 = (Area) area.clone();
        tempArea2.subtract(tempArea);
        canvas2D.fill(tempArea2);
    }    
    
    /**
     * Unites the body rectangle, the rounded base ellipse, the rim as a 270-degree pie and a small
     * spout block. The spout's underside is carved by a circle left of the glass, and two
     * triangles add the spout lip and a wedge on the right rim.
     */
    private static Area getMainBody() {
        Area tempArea = new Area(new Rectangle2D.Double(6,7,50,53));
        tempArea.add( new Area(new Ellipse2D.Double(6, 51, 50, 20)));
        tempArea.add(new Area(new Arc2D.Double(3.75, 0, 54.25, 14, 0,270, Arc2D.PIE)));
        tempArea.add(new Area(new Rectangle2D.Double(0,9,6,7)));
        tempArea.subtract( new Area(new Ellipse2D.Double(-10,8,16,16)));
        tempArea.add( new Area(new Polygon(new int[]{6,0,7},new int[]{4,9,9},3)));
        tempArea.add( new Area(new Polygon(new int[]{53,51,51},new int[]{7,7,12},3)));
        return tempArea;
    }
    
    /**
     * The same body shifted 2 pixels right, with a narrower rim pie. It is the clip for the
     * upright liquid.
     */
    private static Area getFillArea() {
        Area tempArea = new Area(new Rectangle2D.Double(8, 6, 50, 53));
        tempArea.add( new Area(new Arc2D.Double(3.75, 0, 49.25, 14, 0, 270, Arc2D.PIE)));
        tempArea.add( new Area(new Ellipse2D.Double(8,51,50,20)));
        return tempArea;
    }
    
    /**
     * The body and base without the rim. It is the shape the VolumeCalculator builds solid mounds
     * in.
     */
    private static Area getSolidFillArea() {
        Area tempArea = new Area(new Rectangle2D.Double(8, 7, 50, 53));
        tempArea.add( new Area(new Ellipse2D.Double(8,51,50,20)));
        return tempArea;
    }
    
    /**
     * The body minus the rim pie and spout pieces, then moved by (4, 10) into the tipped frame.
     * paintActiveVolume uses it as its clip.
     */
    private static Area getTippedArea() {
        Area tempArea = new Area(new Rectangle2D.Double(6.5,7,49,53));
        tempArea.add(new Area(new Ellipse2D.Double(6.5, 51, 49, 19)));
        tempArea.subtract( new Area(new Arc2D.Double(3.75, 0, 49.25, 14, 0,270, Arc2D.PIE)));
        tempArea.subtract( new Area(new Rectangle2D.Double(0,9,6,7)));
        tempArea.subtract(new Area(new Ellipse2D.Double(-10,8,16,16)));
        tempArea.subtract( new Area(new Polygon(new int[]{6,0,7},new int[]{4,9,9},3)));
        tempArea.subtract( new Area(new Polygon(new int[]{53,51,51},new int[]{7,7,12},3)));
        tempArea.transform(AffineTransform.getTranslateInstance(4,10));
        return tempArea;
    }
    
    /**
     * area is cloned wherever the code transforms or subtracts from it, so it keeps the upright
     * outline.
     */
    private Area area = getMainBody();

    private Area fillArea = getFillArea();
    
    private Area tippedArea = getTippedArea();
    
    private Area solidFillArea = getSolidFillArea();
    
    /**
     * Holds the last painted liquid shape, often an entry from one of the caches below.
     */
    private Area liquidArea = new Area();
    
    private Area solidArea = new Area();   
    
    private VolumeCalculator solidCalculator = new VolumeCalculator(solidFillArea, 11, 3);
    
    /**
     * The caches are keyed by the exact double level. Each distinct level adds an entry, and no
     * entry is ever removed.
     */
    private HashMap<Double, Area> normalBody = new HashMap<Double, Area>();
    
    private HashMap<Double, Area> normalTopEllipse = new HashMap<Double, Area>();
    
    private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();
    
    /**
     * Upright and tipped component sizes, stored in dimensions by the constructor.
     */
    private static final int NORMAL_WIDTH = 60;

    private static final int NORMAL_HEIGHT = 73;
    
    private static final int ACTIVE_WIDTH = 78;
    
    private static final int ACTIVE_HEIGHT = 82;
    
    private static final Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
    
    private static final Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);
    
}
