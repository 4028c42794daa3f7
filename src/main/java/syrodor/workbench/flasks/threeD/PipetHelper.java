package syrodor.workbench.flasks.threeD;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * PipetHelper contains drawing code shared by the pipets.
 */
public abstract class PipetHelper
{

	/**
	 * Returns an Area suitable for drawing a pipet with all other
	 * 3D graphics not included in the Area
	 * 
	 * @return  Pipet Area without custom graphics
	 */
	public static Area getDispenser(){
		
		// outline of pipet
		Area tempArea = new Area(new Ellipse2D.Double(-.5,0,11,3));
		// Body from the middle of the top cap down to y 31.
		tempArea.add(new Area(new Rectangle2D.Double(-.5,1.5,11,29.5)));
		// Removes two corner triangles so the lower end tapers: at y 31 the sides sit at about x
		// 2.5 and 7.5.
		tempArea.subtract(new Area(new Polygon(new int[]
		{-2,4,6,12,12,-2},new int[]
		{25,33,33,25,33,33},6)));
				
		return tempArea; 
	}

	/**
	 * Draws the custom pipet graphics which will be "under" the liquid 
	 * 
	 * @param canvas
	 */
	public static void drawCustomGraphicsUnder(Graphics2D canvas)
	{	
		
		// The original colour is restored before the base line is drawn, so that line uses the
		// caller's colour.
		Color origColor = canvas.getColor();
		
		// draw the base first to keep it from painting over the tick marks		
		canvas.setPaint(Color.DARK_GRAY);
		canvas.fill(new Polygon(new int[]{0,3,7,10},new int[]{27,31,31,27},4));
		canvas.fill(new Ellipse2D.Double(3,30.5,4,1));
				
		// fill the upper rectangle section
		canvas.setPaint(new GradientPaint(0,0,Color.BLACK,10,0,Color.GRAY));
		Area tempArea = new Area(new Rectangle2D.Double(0,1.5,10,13));
		tempArea.add(new Area(new Ellipse2D.Double(0,13,10,3)));
		canvas.fill(tempArea);

		// draw lines on the rectangle
		canvas.setPaint(Color.LIGHT_GRAY);
		canvas.draw(new Line2D.Double(2,3.5,2,15));
		canvas.draw(new Line2D.Double(5,3.75,5,15.25));
		canvas.draw(new Line2D.Double(8,3.5,8,15));
			
		// lower section
		canvas.setPaint(new GradientPaint(0,0,Color.GRAY,10,0,Color.LIGHT_GRAY));
		tempArea = new Area(new Rectangle2D.Double(0,15,10,10.5));
		tempArea.add(new Area(new Ellipse2D.Double(0,25,10,3)));
		// Cut back where the upper section ends, so its rounded bottom edge stays visible.
		tempArea.subtract(new Area(new Ellipse2D.Double(0,13,10,3)));
		canvas.fill(tempArea);
		
		// small shaded rectangle on the lower section
		canvas.setPaint(new GradientPaint(0,21,Color.LIGHT_GRAY,1,25,Color.DARK_GRAY));
		canvas.fill(new Rectangle2D.Double(5,19,2,6));
		
		// ellipse on top
		canvas.setPaint(Color.LIGHT_GRAY);
		// Drawn after the upper rectangle so the top cap covers it.
		canvas.fill(new Ellipse2D.Double(0,0,10,3));
		
		canvas.setPaint(origColor);
		
		// draw the line at the bottom of the base
		canvas.setStroke(new BasicStroke(.5F,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));		
		canvas.draw(new Arc2D.Double(3,30.5,4,1,180,180,Arc2D.OPEN));
		canvas.setPaint(Color.BLACK);
		// Leaves the canvas with black paint and a 1 px stroke; callers set their own afterwards.
		canvas.setStroke(new BasicStroke(1.0F,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		canvas.draw(new Line2D.Double(4,50.5,6,50.5));
		
		
	}
}
