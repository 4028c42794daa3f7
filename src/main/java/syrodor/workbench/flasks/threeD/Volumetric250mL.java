/*
 * Draws a volumetric flask with a single mark labelled 250, in an upright pose and, in state 1, a
 * tipped pose. The constructor builds the glass outline and two liquid clip shapes as Areas in
 * flask coordinates. It shifts each clip by the same offset that drawFlask later applies with
 * translate. paintVolume and paintActiveVolume pick a section painter by fill fraction, and each
 * painter inverts that section's area so the liquid level rises in proportion to volume; tipped
 * shapes are cached by fraction. paintDetailView draws a magnified neck with a meniscus around the
 * mark, and setState rebuilds the rectangle-based hit shape for the current pose.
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

/**
 * Per-state settings inherited from FlaskRenderer are indexed by state number. Every method here
 * treats state 1 as the tipped pose and any other state as upright, and only state 0 gets the
 * stopper.
 */
public class Volumetric250mL extends FlaskRenderer {


    public Volumetric250mL(Solution model) {
        super(model);

        statesAllowed.clear(3);
        setTipped(true);
        setFlaskCenter(18, 28);

        // States 0, 2 and 4 use the 36x86 upright size and state 1 the 72x90 tipped size;
        // setDimensions starts the component at the upright size.
        dimensions[0] = regular;
        dimensions[2] = regular;
        dimensions[4] = regular;
        dimensions[1] = tipped;

        setDimensions(dimensions[0]);

        juncturePoint[4] = RelativeLocation.NORTH;
        juncturePoint[2] = RelativeLocation.NORTH;
        juncturePoint[1] = RelativeLocation.NORTH_WEST;

        xOffset[1] = -2;
        yOffset[1] = 15;

        setViewportDimension(new Dimension(16, 20));
        setDetailDimension(new Dimension(60, 80));
        setDetailOffset(40);

        // Body of the flask
        area.add(new Area(new Ellipse2D.Double(13.5, 8.0, 7.0, 2.0)));
        // Under the mouth rim ellipse (y 8..10), this keeps the part of a 7x6 ellipse below y 9, a
        // flare under the lip.
        Area tempArea = new Area(new Ellipse2D.Double(13.5, 7.0, 7.0, 6.0));
        tempArea.intersect(new Area(new Rectangle2D.Double(13.5, 9.0, 7.0, 4.0)));
        area.add(tempArea);
        // Adds a widening on the neck between y 13 and 18, built from a band of a tall ellipse
        // plus a small ellipse.
        tempArea = new Area(new Ellipse2D.Double(13.5, 10.0, 7.0, 10.0));
        tempArea.intersect(new Area(new Rectangle2D.Double(13.5, 15.0, 7.0, 3.0)));
        tempArea.add(new Area(new Ellipse2D.Double(13.5, 13.0, 7.0, 4.0)));
        area.add(tempArea);
        // Neck tube, x 14..20 from y 9 down to 48, overlapping the bulb, which starts at y 38.
        area.add(new Area(new Rectangle2D.Double(14.0, 9.0, 6.0, 39.0)));

        // Fill area
        fillArea.add(new Area(new Rectangle2D.Double(14.0, 26.0, 6.0, 13.0)));
        // Bulb cross-section, symmetric about x = 17: 6 px wide at the neck (y 38), 34 px wide at
        // y 62 and closed at y 71.
        tippedArea.add(new Area(new Polygon(new int[]{14, 12, 8, 0, 4, 30, 34, 26, 22, 20}, new int[]{38, 43, 48, 62, 71, 71, 62, 48, 43, 38}, 10)));
        // Subtracting these curves hollows the neck-to-shoulder corners into a concave sweep; the
        // added curves bulge the sides and the bottom, whose control point at y 79 pushes the base
        // below y 71.
        tippedArea.subtract(new Area(new QuadCurve2D.Double(14, 38, 14, 41, 12, 43)));
        tippedArea.subtract(new Area(new QuadCurve2D.Double(20, 38, 20, 41, 22, 43)));
        tippedArea.add(new Area(new QuadCurve2D.Double(8, 48, 0, 57, 0, 62)));
        tippedArea.add(new Area(new QuadCurve2D.Double(26, 48, 34, 57, 34, 62)));
        tippedArea.add(new Area(new QuadCurve2D.Double(0, 62, 0, 66, 4, 71)));
        tippedArea.add(new Area(new QuadCurve2D.Double(34, 62, 34, 66, 30, 71)));
        tippedArea.add(new Area(new QuadCurve2D.Double(4, 71, 17, 79, 30, 71)));

        // tippedArea is merged into fillArea before the neck triangle is added below, so the
        // upright clip does not include that triangle.
        fillArea.add(tippedArea);
        // Merged before the shift on the next line, so area stays unshifted while fillArea moves.
        area.add(fillArea);

        // Shifted by (1,1) to match drawFlask's upright translate(1,1): paintVolume clips to
        // fillArea without translating, while drawFlask draws area only after translating.
        fillArea.transform(AffineTransform.getTranslateInstance(1, 1));

        // Only the tipped clip gets this neck triangle; the whole clip then moves by (3,6), the
        // translation drawFlask and the getActive shapes use in state 1.
        tippedArea.add(new Area(new Polygon(new int[]{13, 13, 21}, new int[]{29, 38, 38}, 3)));
        tippedArea.transform(AffineTransform.getTranslateInstance(3, 6));

        // Built from the shifted fillArea, so mounds from getMound land in the same frame as the
        // upright liquid.
        solidCalculator = new VolumeCalculator(fillArea, 11, 3);

    }

    /**
     * Hit test with one pixel of slack: a point counts if it or any of its eight neighbours is
     * inside the outline. In state 1 the outline is rotated by TIPPED_ANGLE about the flask center
     * and moved by (7,4); otherwise it gets the upright (1,1) shift. area is cloned because
     * Area.transform changes it in place.
     */
    @Override
    public boolean contains(int x, int y) {
        boolean returnValue = false;

        if (getState() == 1) {
            Area tempArea = (Area) area.clone();
            tempArea.transform(AffineTransform.getRotateInstance(TIPPED_ANGLE, flaskCenterX, flaskCenterY));
            tempArea.transform(AffineTransform.getTranslateInstance(7, 4));
            // For (10,10) the nine tests cover x 9..11 and y 9..11; later hits only set the flag
            // again.
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    if (tempArea.contains(x + i, y + j)) {
                        returnValue = true;
                    }
                }
            }
        } else {
            Area tempArea = (Area) area.clone();
            tempArea.transform(AffineTransform.getTranslateInstance(1, 1));
            for (int i = -1; i <= 1; i++) {
                for (int j = -1; j <= 1; j++) {
                    if (tempArea.contains(x + i, y + j)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * Rebuilds the hit region as a stack of rectangles tracing the current pose, relative to the
     * component, then moves it by the location current at this call.
     */
    @Override
    public void setState(int state) {
        super.setState(state);


        // A fresh IShape each call, so regions from the previous pose are dropped.
        boundingShape = new IShape();

        if (getState() == 1) {
            // Tipped rows step right and down, widest at y 45..56 (38 px), ending in the narrow
            // base at y 69..72.
            boundingShape.addRegion(new Rectangle(3, 0, 8, 4));
            boundingShape.addRegion(new Rectangle(0, 4, 16, 7));
            boundingShape.addRegion(new Rectangle(6, 11, 17, 7));
            boundingShape.addRegion(new Rectangle(13, 18, 17, 7));
            boundingShape.addRegion(new Rectangle(20, 25, 17, 7));
            boundingShape.addRegion(new Rectangle(27, 32, 20, 3));
            boundingShape.addRegion(new Rectangle(30, 35, 34, 4));
            boundingShape.addRegion(new Rectangle(33, 39, 37, 6));
            boundingShape.addRegion(new Rectangle(34, 45, 38, 11));
            boundingShape.addRegion(new Rectangle(36, 56, 34, 8));
            boundingShape.addRegion(new Rectangle(39, 64, 23, 5));
            boundingShape.addRegion(new Rectangle(44, 69, 13, 3));
        } else {
            // Upright, top to bottom: stopper and tab (y 0..6), neck (8 px wide to y 47), then the
            // bulb widening to 36 px at y 68..76 and narrowing to 30 px down to y 86, the full
            // NORMAL_HEIGHT.
            boundingShape.addRegion(new Rectangle(13, 0, 10, 6));
            boundingShape.addRegion(new Rectangle(14, 6, 8, 41));
            boundingShape.addRegion(new Rectangle(9, 47, 18, 8));
            boundingShape.addRegion(new Rectangle(4, 55, 28, 6));
            boundingShape.addRegion(new Rectangle(1, 61, 34, 7));
            boundingShape.addRegion(new Rectangle(0, 68, 36, 8));
            boundingShape.addRegion(new Rectangle(1, 76, 34, 5));
            boundingShape.addRegion(new Rectangle(3, 81, 30, 5));
        }

        boundingShape.translate(getX(), getY());


    }

    /**
     * Truncates 29.22 to 29, the calibration line's row in unshifted flask coordinates.
     */
    @Override
    public int getPixelLevel() {
        return (int) (volumeLineHeight);
    }

    /**
     * Magnified neck covering a narrow volume window: walls at x 13 and 44, shading strips, a
     * liquid column with meniscus and the mark at y 40. Glass color follows selection first, then
     * rollover.
     */
    @Override
    public void paintDetailView(Graphics canvas) {
        Color glass;
        if (isSelected()) {
            glass = getSelectedColor();
        } else if (isRollover()) {
            glass = getRolloverColor();
        } else {
            glass = getForegroundColor();
        }

        Color background = getDesktop().getBackground();
        int bgRed = background.getRed();
        int bgGreen = background.getGreen();
        int bgBlue = background.getBlue();

        Color liq = getArchetype().getColor();
        int liqR = liq.getRed();
        int liqG = liq.getGreen();
        int liqB = liq.getBlue();
        canvas.setColor(glass);

        canvas.drawLine(13, 0, 13, 77);
        canvas.drawLine(44, 0, 44, 77);
        // Each step darkens the background by 5 per channel, up to 55 at i = 11, clamped at 0
        // because Color rejects negative components.
        for (int i = 1; i <= 11; ++i) {
            canvas.setColor(new Color(
                    Math.max(0, bgRed - i * 5),
                    Math.max(0, bgGreen - i * 5),
                    Math.max(0, bgBlue - i * 5)));
            // Strips run from the centre gap (x 25..32) out to x 14 and 43, each darker than the
            // last, so the tube looks rounded.
            canvas.drawLine(25 - i, 0, 25 - i, 77);
            canvas.drawLine(32 + i, 0, 32 + i, 77);
        }

        // Fill with current volume
        canvas.setColor(new Color(liqR, liqG, liqB));
        double volume = getArchetype().getVolume();

        // Maps volume linearly onto 78 px between 0.24718 (bottom) and 0.25314 (top). Example:
        // 0.25 gives 0.00282 / 0.00596 * 78 ≈ 36.9, so pHeight = round(41.1) = 41, one row under
        // the mark. Below the window pHeight exceeds 78; above it pHeight goes negative.
        double height = (volume - .24718) / (0.25314 - .24718) * 78;

        int pHeight = (int) Math.round(78 - height);
        // Rise in pixels of each shade column above the flat surface, from centre (index 0) to
        // wall (index 10), forming a concave meniscus that climbs 6 px at the glass.
        int[] meniscus = new int[]{0, 1, 1, 1, 1, 2, 2, 2, 3, 4, 6};

        canvas.fillRect(14, pHeight, 30, (int) height + 1);


        // Column pairs x 24-i and 33+i overlie the shading strips and are darkened by 5(i+1) per
        // channel, clamped at 0.
        for (int i = 0; i <= 10; ++i) {
            int newR, newG, newB;
            newR = liqR - 5 * (i + 1);
            newG = liqG - 5 * (i + 1);
            newB = liqB - 5 * (i + 1);

            newR = (newR < 0) ? 0 : newR;
            newG = (newG < 0) ? 0 : newG;
            newB = (newB < 0) ? 0 : newB;

            canvas.setColor(new Color(newR, newG, newB));

            int diff = pHeight - meniscus[i];
            // Skips a column whose raised top would start at or below row 78, as when the level is
            // under the window.
            if (diff < 78) {
                canvas.drawLine(24 - i, pHeight - meniscus[i], 24 - i, 78);
                canvas.drawLine(33 + i, pHeight - meniscus[i], 33 + i, 78);
            }

        }


        canvas.setColor(glass);

        // Draw max volume collar, appropriately colored, and numbers
        Font numbers = new Font("Arial", Font.PLAIN, 9);
        canvas.setFont(numbers);
        // Label sits just above the mark line, which spans the tube interior from x 14 to 43.
        canvas.drawString("250", 22, 37);
        canvas.drawLine(14, 40, 43, 40);

    }

    /**
     * setClip replaces any clip with fillArea. Liquid is skipped at or below 0.0002 liquid volume;
     * otherwise getVolume over the maximum, capped at 1, picks the painter: up to 0.624 the bulb,
     * up to 0.85 the tapering shoulder, above that the neck.
     */
    @Override
    public void paintVolume(Graphics c) {

        double maxVolume = getArchetype().getMaximumVolume();
        Graphics2D canvas = (Graphics2D) c;

        canvas.setClip(fillArea);

        // Paint the liquid
        if (getArchetype().getLiquidVolume() > 0.0002) {
            double volume = getArchetype().getVolume();
            double percentage = volume / maxVolume;
            percentage = (percentage > 1) ? 1 : percentage;


            if (percentage <= 0.624) {
                paintLowerArea(canvas, percentage);
            } else if (percentage <= 0.850) {
                paintMiddleArea(canvas, percentage);
            } else {
                paintUpperArea(canvas, percentage);
            }


        }

        // Paint the solid
        double moles = 0;
        double volume = 0;
        for (int i = 0; i < getArchetype().getSolidCount(); i++) {
            SpeciesNode current = getArchetype().getSolidAt(i);
            moles += current.getMoles();
            volume += current.getVolume();
        }
        if (moles > 0) {
            // Resets the 0.85 and 0.75 alphas left by the liquid painters.
            canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

            Color solidColor = getArchetype().getSolidColor();
            int newRgb = solidColor.getRGB();
            // new Color(int) ignores the alpha byte of getRGB, so the solid is opaque.
            Color newColor = new Color(newRgb);
            canvas.setColor(newColor);

            double percentage = volume / maxVolume;
            percentage = (percentage > 1) ? 1 : percentage;

            solidArea = solidCalculator.getMound(percentage);

            canvas.fill(solidArea);
            canvas.setColor(Color.BLACK);
            canvas.draw(solidArea);


        }

    }

    /**
     * Fills the bulb from its bottom with a band plus a 4 px surface ellipse; the section fraction
     * maps linearly to up to 23 px, so the top runs from y 73 to 50.
     */
    private void paintLowerArea(Graphics2D canvas, double percentage) {

        percentage = percentage / 0.624; // percent of total is 62.4%

        // This value (23) is the maximum volume line height in pixels
        double height = percentage * 23;

        // Insets the ellipse to track the bulb's curve: 3 px when empty, 0 at halfway (full 34
        // px), 5 px at the top. Example: overall 0.312 gives 0.5, height 11.5, band top 61.5 and a
        // 34 px ellipse at y 60.5.
        double xOffset = (percentage <= 0.5) ? 6 * (0.5 - percentage) : 10 * (percentage - 0.5);

        Area tempArea = new Area(new Rectangle2D.Double(1, 73 - height, 34, height + 4));
        Area tempArea2 = new Area(new Ellipse2D.Double(xOffset + 1, 72 - height, 34 - 2 * xOffset, 4));
        tempArea.add(tempArea2);

        Color tempColor = getArchetype().getColor();
        Color darkerColor = tempColor.darker();

        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));

        // Lighter at x 30, fading to the darker shade at x 5.
        canvas.setPaint(new GradientPaint(30, 0, tempColor, 5, 0, darkerColor));
        canvas.fill(tempArea);

        canvas.setColor(Color.BLACK);
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        // Only the surface ellipse is outlined, marking the liquid line without outlining the
        // clipped band.
        canvas.draw(tempArea2);

        canvas.setColor(tempColor);


    }

    /**
     * Shoulder section, whose cross-section narrows linearly from 22 px at y 50 to 6 px at y 39.
     */
    private void paintMiddleArea(Graphics2D canvas, double percentage) {
        // Range for this equation is 0.624 to 0.85
        // The following number is the breadth of this range
        percentage = percentage - 0.624;
        percentage = percentage / (0.85 - 0.624);

        // Using the quadratic equation for x, determine height of the meniscus
        double a = 8.0 / 11.0;
        double b = -22;
        double c = 154 * percentage;
        // With width 22 - 16h/11, the area up to height h is 22h - 8h²/11, totalling 154 at h =
        // 11; equating it to 154 times the fraction, the smaller root is the height. Example:
        // fraction 0.5 (overall about 0.737) gives sqrt(484 - 224) ≈ 16.12 and h ≈ 11(22 -
        // 16.12)/16 ≈ 4.04.
        double height = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);

        // Determine the ellipse height at this level
        double width = 22.0 - 16. * height / 11.0;  // width expanded ellipse
        // The surface ellipse flattens from about 4.1 px tall at h = 0 to about 1.1 px at h = 11.
        double ellipseHeight = (15.0 - height) / 11.0 * 3.;  // height expanded ellipse

        // Trapezoid from the 22 px base (x 6..28 at y 50) up to the surface; the rectangle fills
        // the whole lower bulb.
        Area tempArea = new Area(new Polygon(new int[]{6, 28, (int) (17 + width / 2.), (int) (17 - width / 2.)}, new int[]{50, 50, (int) (50 - height), (int) (50 - height)}, 4));
        tempArea.add(new Area(new Rectangle2D.Double(0, 50, 34, 27)));

        Area ellipseArea = new Area(new Ellipse2D.Double(18 - width / 2., 50 - height - ellipseHeight / 2.0, width, ellipseHeight));
        tempArea.add(ellipseArea);

        Color tempColor = getArchetype().getColor();
        Color darkerColor = tempColor.darker();


        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));

        canvas.setPaint(new GradientPaint(30, 0, tempColor, 5, 0, darkerColor));
        canvas.fill(tempArea);

        canvas.setColor(Color.BLACK);
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        canvas.draw(ellipseArea);

    }


    /**
     * The bulb is filled to y 39, where paintMiddleArea tops out, and a 6 px neck column rises
     * linearly by up to 13 px, to y 27 when full. Example: overall 0.925 gives fraction 0.5 and a
     * 6.5 px column.
     */
    private void paintUpperArea(Graphics2D canvas, double percentage) {
        // Range for this equation is 0.85 to 1.0
        // The following number (0.15) is the breadth of this range
        percentage = (percentage - 0.850) / 0.15;

        // This value (13) is the maximum neck height in pixels
        double height = percentage * 13;

        Area tempArea = new Area(new Rectangle2D.Double(0, 39, 34, 37));
        tempArea.add(new Area(new Rectangle2D.Double(15, 40 - height, 6, height)));

        Area tempArea2 = new Area(new Ellipse2D.Double(14, 38.5 - height, 8, 3));
        tempArea.add(tempArea2);

        Color tempColor = getArchetype().getColor();
        Color darkerColor = tempColor.darker();


        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));

        // This gradient spans x 42 to 0, wider than the lower sections' x 30 to 5.
        canvas.setPaint(new GradientPaint(42, 0, tempColor, 0, 0, darkerColor));

        canvas.fill(tempArea);

        canvas.setColor(Color.BLACK);
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        canvas.draw(tempArea2);

        canvas.setColor(tempColor);

    }


    /**
     * Tipped counterpart of paintVolume, clipped to tippedArea, already in the (3,6) frame
     * drawFlask uses for state 1. The bands split at 0.4529 and 0.934: corner wedge, body, neck.
     */
    @Override
    public void paintActiveVolume(Graphics2D canvas) {
        double maxVolume = getArchetype().getMaximumVolume();

        canvas.setClip(tippedArea);


        // Paint the liquid
        if (getArchetype().getLiquidVolume() > 0.0002) {
            double volume = getArchetype().getVolume();
            double percentage = volume / maxVolume;
            percentage = (percentage > 1) ? 1 : percentage;

            canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));

            Color tempColor = getArchetype().getColor();
            Color darkerColor = tempColor.darker();
            canvas.setPaint(new GradientPaint(28, 0, tempColor, 5, 0, darkerColor));

            // Cached by exact fraction, so only an identical double skips the rebuild; liquid and
            // solid share the map because both use the same shape functions.
            if (tippedBody.containsKey(percentage)) {
                liquidArea = tippedBody.get(percentage);
            } else {
                if (percentage <= 0.4529) {
                    liquidArea = getActiveLowerArea(percentage);
                } else if (percentage <= 0.934) {
                    liquidArea = getActiveMiddleArea(percentage);
                } else {
                    liquidArea = getActiveUpperArea(percentage);
                }
                tippedBody.put(percentage, liquidArea);
            }
            canvas.fill(liquidArea);

            canvas.setColor(Color.BLACK);
            canvas.draw(liquidArea);
        }

        // Paint the solid
        double moles = 0;
        double volume = 0;
        for (int i = 0; i < getArchetype().getSolidCount(); i++) {
            SpeciesNode current = getArchetype().getSolidAt(i);
            moles += current.getMoles();
            volume += current.getVolume();
        }
        if (moles > 0) {
            canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

            Color solidColor = getArchetype().getSolidColor();
            int newRgb = solidColor.getRGB();
            Color newColor = new Color(newRgb);
            canvas.setColor(newColor);

            double percentage = volume / maxVolume;
            // A full solid load maps to 0.95, about a quarter into the neck band ((0.95 - 0.934) /
            // 0.066 ≈ 0.24).
            percentage = (percentage > 1) ? 0.95 : (percentage * 0.95);

            if (tippedBody.containsKey(percentage)) {
                solidArea = tippedBody.get(percentage);
            } else {
                if (percentage <= 0.4529) {
                    solidArea = getActiveLowerArea(percentage);
                } else if (percentage <= 0.934) {
                    solidArea = getActiveMiddleArea(percentage);
                } else {
                    solidArea = getActiveUpperArea(percentage);
                }
                tippedBody.put(percentage, solidArea);
            }

            canvas.fill(solidArea);
            canvas.setColor(Color.BLACK);
            canvas.draw(solidArea);

        }


    }

    /**
     * Corner wedge: a triangle whose legs both scale with h, so its area goes as h²; h = sqrt(480
     * × fraction) makes it grow linearly with volume. At fraction 1, h ≈ 21.9 and vertices reach
     * (0,74), (33,76), (0,41), meeting getActiveMiddleArea's base triangle. Example: 0.25 gives h
     * ≈ 10.95 and, after int casts, (0,74), (17,76), (0,56).
     */
    private Area getActiveLowerArea(double percentage) {

        Area tempArea;

        percentage = percentage / 0.4529;
        double h = Math.sqrt(480 * percentage);

        double xOffset1 = 32. * h / 21.886;
        double yOffset2 = 30. * h / 21.886;

        tempArea = new Area(new Polygon(new int[]{0, (int) (xOffset1 + 1), 0}, new int[]{74, 76, (int) (72 - yOffset2)}, 3));

        tempArea.transform(AffineTransform.getTranslateInstance(3, 6));

        return tempArea;


    }


    /**
     * Body band (0.4529 to 0.934): the full wedge plus a quadrilateral standing on edge
     * (6,48)-(33,74) whose far corners rise with height, reaching (36,55) and (13,34) at height
     * 15.177.
     */
    private Area getActiveMiddleArea(double percentage) {

        Area tempArea;
        // The following number (0.4811) is the breadth of this range
        percentage = (percentage - .4529) / 0.4811;

        // Using the quadratic equation for x, determine height of the meniscus
        double a = 0.2094;
        // Inverts the tipped taper area, as in paintMiddleArea. At p = 1 the smaller root is about
        // 15.18, matching the 15.177 used to scale the corner offsets.
        double b = -36.77;
        double c = 509.82 * percentage;
        double height = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
        tempArea = new Area(new Polygon(new int[]{-1, 36, -1}, new int[]{41, 76, 76}, 3));
        tempArea.add(new Area(new Polygon(new int[]{6, 33, (int) (33 + 3 * height / 15.177), (int) (6 + 7 * height / 15.177)}, new int[]{48, 74, (int) (74 - 19 * height / 15.177), (int) (48 - 14 * height / 15.177)}, 4)));
        tempArea.transform(AffineTransform.getTranslateInstance(3, 6));

        return tempArea;


    }

    /**
     * Neck band above 0.934: nearly the full body shape plus a 7 px strip whose top edge rises
     * linearly by up to 10 px. Example: fraction 0.5 puts its top at y 36 on the left and 40 on
     * the right before the shift.
     */
    private Area getActiveUpperArea(double percentage) {

        Area tempArea;

        percentage = (percentage - (0.934)) / 0.066;
        tempArea = new Area(new Polygon(new int[]{-1, 36, -1}, new int[]{41, 76, 76}, 3));
        tempArea.add(new Area(new Polygon(new int[]{6, 32, 35, 13}, new int[]{48, 74, 55, 34}, 4)));

        tempArea.add(new Area(new Polygon(new int[]{14, 14, 21, 21}, new int[]{41, (int) (41 - 10 * percentage), (int) (45 - 10 * percentage), 45}, 4)));

        tempArea.transform(AffineTransform.getTranslateInstance(3, 6));


        return tempArea;


    }

    /**
     * Draws nothing; drawFlask draws the single calibration line.
     */
    @Override
    public void paintTickMarks(Graphics c) {
    }

    /**
     * Sets clip and translation for the pose and leaves both on this Graphics. Order: front rim,
     * calibration line, stopper in state 0, outline, faint highlights, then a gradient wash at the
     * 0.2 alpha still in effect.
     */
    @Override
    public void drawFlask(Graphics c) {

        Graphics2D canvas = (Graphics2D) c;

        // Tipped uses the (3,6) offset shared with tippedArea and the getActive shapes; upright
        // uses (1,1), matching fillArea.
        if (getState() == 1) {
            canvas.setClip(new Rectangle2D.Double(0, 0, ACTIVE_WIDTH, ACTIVE_HEIGHT));
            canvas.translate(3, 6);
        } else {
            canvas.setClip(new Rectangle2D.Double(0, 0, NORMAL_WIDTH, NORMAL_HEIGHT));
            canvas.translate(1, 1);
        }

        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
        // Lower half of the mouth ellipse, 180° to 360°, the front lip.
        canvas.draw(new Arc2D.Double(13.5, 8.0, 7.0, 2.0, 180, 180, Arc2D.OPEN));

        // Draw the volume line
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        canvas.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Line across the neck interior, x 14..20.
        canvas.draw(new Line2D.Double(14, volumeLineHeight, 20, volumeLineHeight));

        // If not tipped, draw the top
        if (getState() == 0) {

            // Draw the stopper
            canvas.setColor(Color.WHITE);
            canvas.fill(new Rectangle2D.Double(14, 8, 7, 6));
            canvas.fill(new Rectangle2D.Double(12, 5, 10, 3));
            canvas.setColor(Color.BLACK);

            // Draw stopper lines
            canvas.drawLine(14, 5, 14, 8);
            canvas.drawLine(17, 5, 17, 8);
            canvas.drawLine(20, 5, 20, 8);

            // Draw the thumb tab
            canvas.setColor(new Color(2, 71, 254));
            // Tab top is at y -1; after translate(1,1) it lands on row 0, inside the clip.
            canvas.fill(new Polygon(new int[]{15, 19, 21, 13}, new int[]{-1, -1, 5, 5}, 4));

        }

        canvas.setPaint(Color.BLACK);
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));


        canvas.draw(area);

        canvas.setStroke(new BasicStroke(0.7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));

        canvas.setPaint(Color.WHITE);
        // Highlight arcs at the foot of the neck (y 40) and across the rim (y 5).
        canvas.draw(new Arc2D.Double(14, 40, 6, 2, 240, 180, Arc2D.OPEN));


        canvas.draw(new Arc2D.Double(14, 5, 6, 2, 240, 180, Arc2D.OPEN));

        // A crescent between two offset ellipses, cut to x 20..28, highlights the bulb's right
        // side; a 1 px strip adds a neck glint.
        Area tempArea = new Area(new Ellipse2D.Double(1.0, 44.0, 27.0, 42.0));
        tempArea.subtract(new Area(new Ellipse2D.Double(3.0, 40.0, 20.0, 38.0)));
        tempArea.intersect(new Area(new Polygon(new int[]{20, 28, 28, 20}, new int[]{46, 46, 68, 70}, 4)));
        tempArea.add(new Area(new Rectangle2D.Double(18.0, 9.5, 1, 26)));
        canvas.fill(tempArea);

        // Dark at x 5, light at x 29.
        canvas.setPaint(new GradientPaint(5, 0, Color.BLACK, 29, 0, Color.WHITE));
        canvas.fill(area);


    }

    /**
     * Glass outline in unshifted flask coordinates, also used for hit tests.
     */
    private Area area = new Area();
    /**
     * Upright liquid clip, shifted by (1,1) in the constructor.
     */
    private Area fillArea = new Area();
    /**
     * Tipped liquid clip, shifted by (3,6) and including the neck triangle.
     */
    private Area tippedArea = new Area();
    /**
     * Last liquid and solid shapes, reassigned on each paint.
     */
    private Area liquidArea = new Area();
    private Area solidArea = new Area();

    /**
     * Field initializers run before the constructor body, while fillArea is still empty; the
     * constructor then assigns a calculator built from the finished shape.
     */
    private VolumeCalculator solidCalculator = new VolumeCalculator(fillArea, 8, 3);
    private HashMap<Double, Area> tippedBody = new HashMap<Double, Area>();
    private final static int NORMAL_WIDTH = 36;
    private final static int NORMAL_HEIGHT = 86;
    private final static int ACTIVE_WIDTH = 72;
    private final static int ACTIVE_HEIGHT = 90;
    /**
     * Drawn as a Line2D at 29.22 and truncated to 29 by getPixelLevel.
     */
    private final static double volumeLineHeight = 29.22;
    private static final double stopperHeight = 6.0;
    private static final Dimension regular = new Dimension(NORMAL_WIDTH, NORMAL_HEIGHT);
    private static final Dimension tipped = new Dimension(ACTIVE_WIDTH, ACTIVE_HEIGHT);

}
