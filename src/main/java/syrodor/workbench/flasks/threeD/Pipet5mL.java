package syrodor.workbench.flasks.threeD;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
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
import java.awt.geom.Area;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * <code>Pipet5mL</code> paints a 5mL pipet.
 */
public class Pipet5mL extends FlaskRenderer
{
	/**
	 * Drawing states 2 and 4 are turned off, so only states 0, 1 and 3 get a size and a juncture
	 * point below.
	 */
	public Pipet5mL(Solution s)
	{
		super(s);
		// disallow two of the drawing states
		statesAllowed.clear(4);
		statesAllowed.clear(2);
		
		// width: 12, height: 109
		Dimension d=new Dimension(12,109); 
		
		// Only allowed states get the 12x109 size; entries for cleared states stay as the
		// superclass left them.
		for (int i = 0; i < STATES; i++)
		{
			if (statesAllowed.get(i))
			{
				dimensions[i] = d;
			}
		}

		// Relies on state 0 staying allowed; clearing it would pass the superclass default here.
		setDimensions(dimensions[0]);

		// specify the juncture points
		juncturePoint[3] = RelativeLocation.SOUTH;
		juncturePoint[1] = RelativeLocation.SOUTH;

		yOffset[3] = -3;
		yOffset[1] = -3;
		xOffset[1] = -1;

		setViewportDimension(new Dimension(15,20));
		setDetailDimension(new Dimension(60, 80));
		setDetailOffset(40);
		
		// Matches the 12x109 size and the clip set in drawFlask.
		boundingShape.addRegion(new Rectangle(0,0,12,109));

		area = PipetHelper.getDispenser();
		fillArea = new Area();
		
		// Interior of the glass: 3 px wide from y 31 to 60, 5 px wide bulb from 62 to 70, 3 px
		// again down to 101, then tapering to a point at (5,106).
		fillArea.add(new Area(new Polygon(new int[]
		 {3,3,2,2,3,3,5,6,6,7,7,6,6},new int[]
		 {31,60,62,70,72,101,106,101,72,70,62,60,31},13)));
		
		// Cuts a 2x1 notch just above the tip point.
		fillArea.subtract(new Area(new Rectangle2D.Double(4,105,2,1)));
		// rounded areas 
		fillArea.add(new Area(new QuadCurve2D.Double(4,60,3,61,3,62)));
		fillArea.add(new Area(new QuadCurve2D.Double(6,60,7,61,7,62)));
		fillArea.add(new Area(new QuadCurve2D.Double(4,72,3,71,3,70)));
		fillArea.add(new Area(new QuadCurve2D.Double(6,72,7,71,7,70))); 
		
		// The outline takes in the fill shape before the shift below; translating first would
		// misalign outline and interior.
		area.add(fillArea);
		
		// translate fill area by 1.5/1.5 to sit inside the outline
		fillArea.transform(AffineTransform.getTranslateInstance(1.5, 1.5));
	}


	@Override
	public boolean isDetailSupported()
	{
	    return true;
	}
	
	@Override
	public int getPixelLevel()
	{
	    return 51;
	}
	
	@Override
	public void paintDetailView(Graphics canvas)
	{
	    // Outer liquid columns start this many pixels higher than the centre, giving the meniscus
	    // its curve.
	    int yCrit[]={0,0,1,1,2,4};
	    
	    Color glass; 
	    if(isSelected())
	    {
	        glass=getSelectedColor();
	    }
	    else if(isRollover())
	    {
	            glass=getRolloverColor();
	    }
	    else
	    {
	            glass=getForegroundColor();
	    }
	        
	    Color d=getDesktop().getBackground();
	    int r=d.getRed();
	    int g=d.getGreen();
	    int b=d.getBlue();
	    
	    
	    Color liq=getArchetype().getColor();
	    
	    int liqR=liq.getRed();
	    int liqG=liq.getGreen();
	    int liqB=liq.getBlue();
	    
	    canvas.setColor(glass);
	    canvas.drawLine(21,0,21,77);
	    canvas.drawLine(36,0,36,77);
	    
	    // Glass shading darkens the desktop colour by 5 per column toward the walls, clamped at 0.
	    for(int i=1;i<=6;i++)
	    {
	        canvas.setColor(new Color(Math.max(0,r-5*i),Math.max(0,g-5*i),Math.max(0,b-5*i)));
	        
	        canvas.drawLine(28-i,0,28-i,77);
	        canvas.drawLine(29+i,0,29+i,77);
	    }
	    
	 	canvas.setColor( new Color(liqR,liqG,liqB));
	 	
	 	double volume=getArchetype().getVolume();
	 	
	 	// Maps volume onto the 78 px view: 0.00472 gives 0, 0.00533 gives 78, 0.005025 gives 39.
	 	double height=((volume-.00472)/(.00533-.00472))*78;
	 	
	 	// Liquid top in view pixels, measured down from the top; a full view gives 0.
	 	int pHeight=(int)Math.round((78-height));
	 	
	 	canvas.fillRect(22,pHeight,14,(int)height+1);
	 	
	 	// Same darkening as the glass, 5 more per column, so the liquid edges look round.
	 	for(int i=0;i<=5;i++)
	    {
	      	liqR=liq.getRed()-(5*(i+1));
	      	liqG=liq.getGreen()-(5*(i+1));
	      	liqB=liq.getBlue()-(5*(i+1));
	      	      	
	      	if (liqR<0)
	      	{
	      	    liqR=0;
	      	}
	      	if (liqG<0)
	      	{
	      	    liqG=0;
	      	}
	      	if (liqB<0)
	      	{
	      	    liqB=0;
	      	}
	  	   	    
	        canvas.setColor( new Color(liqR,liqG,liqB));
	        
	 	    int diff=pHeight-yCrit[i];
		   	 // Edge columns are drawn only while the liquid top is above the bottom at 78.
		   	 if(diff< 78)
	        {
	       		canvas.drawLine(27 - i, pHeight - yCrit[i], 27 - i, 78);
	       		canvas.drawLine(30 + i, pHeight - yCrit[i], 30 + i, 78);
	       	}
	    }

	 	canvas.setColor(glass);
	    
	 	Font numbers=new Font("Arial",Font.PLAIN,9);
	 	 
	 	canvas.setFont(numbers);
	 	
	 	canvas.drawString("5",27,40);
	 	// Graduation line with its label just above it.
	 	canvas.drawLine(22,42,36,42);
	    
	}
	
	/**
	 *  Paints the fill area of the desktop flask.
	 *
	 *@param  canvas  The Graphics canvas used when drawing.
	 */
	@Override
	public void paintVolume(Graphics canvas)
	{
		double maxVolume = getArchetype().getMaximumVolume();
		Graphics2D canvas2D = (Graphics2D) canvas;
		// Everything below is clipped to the shifted interior, so getArea only has to be roughly
		// right.
		canvas2D.setClip(fillArea);

		// Below 0.0002 no liquid is drawn, but solids still are.
		if (getArchetype().getLiquidVolume() > 0.0002)
		{
			double volume = getArchetype().getVolume();
			double percentage = volume / maxVolume;
			// Overfull contents are capped at a full pipet.
			percentage = (percentage > 1) ? 1 : percentage;
						
			Color tempColor = canvas2D.getColor();
			// The liquid colour comes from the caller through the current canvas colour.
			Color brighterColor = tempColor.brighter();

			// set up transparency
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.65f));
			
			
			canvas2D.setPaint(new GradientPaint(25+15,0,tempColor,0,0,brighterColor));
			
			// fill the interior
			if (normalBody.containsKey(percentage))
			{
			    liquidArea = normalBody.get(percentage);
			}
			else
			{
			    liquidArea = getArea(percentage);
			    normalBody.put(percentage, liquidArea);
			}
			canvas2D.fill(liquidArea);
			canvas2D.setColor(Color.BLACK);
			// set up transparency
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.75f));
		}
		//draw any "solid" precipitate		
		
		double moles = 0;
		double volume = 0;

		for (int i = 0; i < getArchetype().getSolidCount(); i++)
		{
			SpeciesNode current = getArchetype().getSolidAt(i);
			moles += current.getMoles();
			// take into account volume of solid
			volume += current.getVolume();
		}

		if (moles > 0.0){

			// make the solid fully opaque
			canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
						
			Color solidColor = getArchetype().getSolidColor();
			int newRgb = solidColor.getRGB();
			
			// set the color to the new Color
			Color newColor = new Color(newRgb);
			canvas2D.setColor(newColor);
			// takes account of the volume of the solid and represents
			// that as a percentage of the pipet volume
			double percentage = volume/ maxVolume;
			percentage = (percentage > 1) ? 1 : percentage;
			
			if (normalBody.containsKey(percentage))
			{
			    solidArea = normalBody.get(percentage);
			}
			else
			{
			    solidArea = getArea(percentage);
			    normalBody.put(percentage, solidArea);
			}
			canvas2D.fill(solidArea);
			canvas2D.setColor(Color.BLACK);
			canvas2D.draw(solidArea);
				
		}

	}
	
	private Area getArea(double percentage)
	{
			Area tempArea = new Area();
			if (percentage<=.228)  // lower narrow part of the pipet
			{
			    // Bottom 22.8% fills 29 px, y 101 to 72: 0.114 puts the top at 86.5. The extra 8
			    // px reaches into the tip.
			    double height=(percentage/.228)*29;  // 29 pixels is from 101 to 72 on the flask (where the bend happens)
			    tempArea.add(new Area(new Rectangle2D.Double(3,(101-height),3,(8+height))));			

			}
			// draw the bend in 
			else if(percentage<=.807)  // middle part of the pipet
			{
							    
			    // 22.8% to 80.7% fills the bulb, 72 to 60: 0.5175 puts the top near 66. Each band
			    // meets the next, so the level never jumps.
			    double height=((percentage-.228)/(.807-.228))*12; // 72 - 60
			    tempArea.add(new Area(new Rectangle2D.Double(2,(72-height),5,(37+height))));
							    
			}
			else  // upper part of the pipet
			{
			    // draw the wider part from 80.7 - 100%  
			    double height=((percentage-.807)/(1-.807))*29; // 29 pixels is from 60 to 31 on the flask (where the outlet happens)
			    // At 1.0 the top reaches y 31.
			    tempArea.add(new Area(new Rectangle2D.Double(2,(60-height),5,(50+height))));
			            
			}
			
			// translate fill area by 1.5/1.5, as fillArea, to sit inside the outline
			tempArea.transform(AffineTransform.getTranslateInstance(1.5,1.5));
			
			return tempArea;
			
	
	}

	@Override
	public void paintTickMarks(Graphics canvas)
	{
		
	}

	/**
	 *  Draws the outline of the desktop flask.
	 *
	 *@param  canvas  The Graphics canvas used when drawing.
	 */
	@Override
	public void drawFlask(Graphics canvas)
	{
		Graphics2D canvas2D = (Graphics2D) canvas;
		
		// Clip matches the pipet's 12x109 size.
		canvas2D.setClip(new Rectangle2D.Double(0,0,12,109));
						
		// offset drawing origin by 1
		canvas2D.translate(1,1);
		
		PipetHelper.drawCustomGraphicsUnder(canvas2D);
		// The outline goes over the helper's drawing, half transparent.
		canvas2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f));
				// draw the path
		canvas2D.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		canvas2D.setPaint(Color.BLACK);
		canvas2D.draw(area);
		
	}

    @Override
    public RelativeLocation getPreferredLabelLocation()
    {
        return RelativeLocation.NORTH;
    }

	// these areas for fill when drawing flask
    private Area fillArea = new Area();
	// this is the area that's the outline of the natural flask shape	
	private Area area = new  Area();
	// this is to fill in the solids present
	private Area solidArea = new Area();
	private Area liquidArea = new Area();
	private HashMap<Double, Area> normalBody=new HashMap<>();
	
    @Override
    public void paintActiveVolume(Graphics2D canvas)
    {
        
    }
}
