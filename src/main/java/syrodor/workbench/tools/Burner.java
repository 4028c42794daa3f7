/*
 * Draws a bench burner made of a base, an animated flame and a pair of up/down arrows, and ties
 * the drawn flame height to a LogicalBunsenBurner peer's power in kJ/s. The arrows step the level
 * through incrementFlameHeight and decrementFlameHeight, which call setFlameHeight; that resizes
 * the flame, sets the peer's power to half the level and notifies observers. setFlask starts,
 * resumes or stops a 200 ms timer whose listener adds power times elapsed seconds into
 * powerDelivered, the kJ figure the base can print. Focus changes add or remove the arrow panel
 * and redo the layout. uninit must be called to stop the repeating timers.
 */
package syrodor.workbench.tools;

import syrodor.chemistry.thermal.LogicalBunsenBurner;
import syrodor.international.In;
import syrodor.vlab.ConfigurationDatabase;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.IDConstraint;
import syrodor.widgets.desktop.IDFiller;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.IDesktopComposite;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import javax.swing.Timer;

/**
 * 
 *         <p>
 *         This represents a bunsen burner that can be used to heat flasks. This
 *         is a mouse sensitive object but does have a basic shape to detect when
 *         the mouse is actually over the burner. It represents a logical
 *         bunsen burner in the actual logical portion of the application and
 *         will interact with flasks as needed. <br><br>
 * 
 *         It should be noted that the burner <u>does not </u> actually do any
 *         heating of the flask. It simply supplies an energy value through its
 *         peer's getPower() method. The burner
 *         is just dumb in that it merely knows its energy output.
 *         </p>
 *         
 *         
 *         @see syrodor.chemistry.thermal.LogicalBunsenBurner
 *         @see syrodor.workbench.flasks.GraphicalFlask
 *         
 */
public class Burner extends GraphicalTool implements ConnectionListener
{	
	
	
	/**
	 * Creates a <code>Burner</code>
	 * 
	 * @see syrodor.chemistry.thermal.LogicalBunsenBurner
	 */
	public Burner()
	{
		// Fields, including flame and bunsen, are already initialised when this body runs, so init
		// can add and lay them out.
		init();
	}

	public Burner(String id)
	{
		// The id goes to GraphicalTool unchanged; the rest of setup is shared with the no-argument
		// constructor through init.
		super(id);
		init();
	}

	/**
	 * Components must be added before setLayout, because the constraints it builds refer to bunsen
	 * and flame as children.
	 */
	private void init()
	{
		// adding components
		add(bunsen);
		add(flame);

		// setting up layout
		setLayout();

		// The base is pinned to the tool's north edge, and the flame is placed relative to the
		// base, so the whole burner hangs from the top.
		anchorComponent(bunsen, RelativeLocation.NORTH);

		// Pushes the starting level of 1 through setFlameHeight, so the flame is drawn 6 pixels
		// tall and the peer starts at 0.5 kJ/s instead of the peer's own default.
		setFlameHeight(flameHeight);

	}

	public Object clone()
	{
		// Builds a fresh burner at the default level of 1 with no flask and no id, rather than
		// copying this one's level, flask or energy total.
		return new Burner();
	}

	@Override
	public void uninit()
	{
		// stop timers and release the sub components
		// The flame's animation timer runs from construction and keeps repainting until it is
		// stopped here.
		flame.uninit();
		bunsen.uninit();
		controls.uninit();
		up.uninit();
		down.uninit();
		// Stopping this timer ends energy accumulation; powerDelivered keeps its last value.
		flameTimer.stop();
	}

	/**
	 * Method to handle the layout of the components in the object
	 *
	 */
	protected void setLayout()
	{
		// Constraints are rebuilt from scratch on every call, so repeated focus changes never
		// leave a stale or doubled constraint for the arrow panel.
		removeAllConstraints();

		// The flame's bottom edge meets the base's top edge with no offset, so the flame always
		// sits on the barrel top.
		addConstraint(new IDConstraint(bunsen, // start comp
				RelativeLocation.NORTH, // start anchor
				flame, // end comp
				RelativeLocation.SOUTH, // end anchor
				0, 0 // offsets
		));

		// The arrow panel is a child only while focused (see focusGained), so it gets a constraint
		// only in that state; its east edge lines up 6 pixels left of the base's east edge.
		if (super.hasFocus())
		{
			addConstraint(new IDConstraint(bunsen, RelativeLocation.EAST,
					controls, RelativeLocation.EAST, -6, 0));

		}

		doLayout();

	}

	@Override
	public boolean isDropSupported(IDesktopComponent component)
	{
		// Only flasks can be dropped here, and only when the flask's vessel reports it can go on a
		// burner; every other component is refused.
		if (component instanceof GraphicalFlask)
		{
			GraphicalFlask flask = (GraphicalFlask) component;
			return flask.getPeer().getVessel().isBurnerCompatible();
		}
		else
		{
			return false;
		}
	}

	public IShape getBoundingShape()
	{
		// The base's shape is in the base's own coordinates, so a copy is shifted by the base's
		// position within the tool; cloning keeps the base's stored shape from being moved.
		int xOffset = bunsen.getX();
		int yOffset = bunsen.getY();

		IShape region = bunsen.getBoundingShape();
		region = (IShape) region.clone();
		region.translate(xOffset, yOffset);

		// Adds a strip over the flame column from the tool's top edge, sized by the flame's width
		// and the current level, so mouse hits over the flame count as hits on the burner.
		region.addRegion(new Rectangle(flame.getX(), 0, flame.getWidth(),
				flameHeight));

		return region;

	}

	public void focusGained()
	{
		// The guard makes a repeated focus notice a no-op, so the arrow panel is never added
		// twice.
		if (!super.hasFocus())
		{
			super.focusGained();

			// Adding the panel before setLayout matters: setLayout checks hasFocus and then
			// constrains the panel.
			add(controls);

			setLayout();
		}
	}

	public void focusLost()
	{
		if (super.hasFocus())
		{
			super.focusLost();

			// Removed before relayout so setLayout, now seeing no focus, builds no constraint for
			// a panel that is gone.
			remove(controls);

			setLayout();
		}
	}

	/**
	 * Method to increase height of the flame
	 * 
	 */
	public void incrementFlameHeight()
	{

		// At the top level nothing changes, but the arrow enable states below are still updated.
		if (flameHeight < maxFlameHeight)
		{

			setFlameHeight(flameHeight + 1);

			// This second notification carries the new power as its argument, after the
			// argument-less one setFlameHeight already sent.
			notifyObservers(getBunsenPower()); // Observable/Observer
												// relationship
													
		}

		// Greys out the up arrow at level 16; the guard above still blocks steps if a press
		// reaches this method anyway.
		if (flameHeight == maxFlameHeight)
		{
			up.setEnabled(false);
		}

		// Any step up leaves room to go down, so the down arrow is re-enabled.
		if (down.isEnabled() == false)
		{
			down.setEnabled(true);
		}
	}

	/**
	 * Method to decrease height of the flame
	 * 
	 */
	public void decrementFlameHeight()
	{

		// Mirrors incrementFlameHeight: no change at level 0, but arrow states are still
		// refreshed.
		if (flameHeight > minFlameHeight)
		{

			setFlameHeight(flameHeight - 1);

			notifyObservers(getBunsenPower()); // Observable/Observer
												// relationship
		}

		// Level 0 means no flame and zero power, so the down arrow is greyed out.
		if (flameHeight == minFlameHeight)
		{
			down.setEnabled(false);
		}

		// Any step down leaves room to go up again, so the up arrow is re-enabled.
		if (up.isEnabled() == false)
		{
			up.setEnabled(true);
		}

	}

	/**
	 * Method to set the flame height. This may have to be changed at some point
	 * but it is a way of setting the height of the flame in the animation.
	 * 
	 * @param f
	 *            desired height of the flame animation
	 */
	public void setFlameHeight(int f)
	{
		// Same as the two-argument form with observers notified.
		setFlameHeight(f, true);
	}
	
	
	public void setFlameHeight(int f, boolean triggerEvent)
	{
		// Level 0 draws no flame; any other level adds 5 pixels, then the drawn size is capped at
		// 16. Level 1 draws 6 pixels, level 11 draws 16, and level 16 computes 21 and draws 16.
		int tempFlameHeight = (f == 0) ? 0 : f + 5;

		tempFlameHeight = (tempFlameHeight > maxFlameHeight) ? maxFlameHeight
				: tempFlameHeight;

		flame.setHeight(tempFlameHeight);

		// Only the drawn height is capped; f itself is not range-checked, and the arrow enable
		// states are not touched here. Passing 20 stores 20, draws 16 pixels and sets 10 kJ/s.
		flameHeight = f;

		// Power is half the level in kJ/s: level 1 gives 0.5, level 16 gives 8.0.
		getPeer().setPower(0.5 * (f));

		// Passing false lets a caller change the level without sending an observer event.
		if (triggerEvent)
		{
			setChanged();
			notifyObservers();
		}
		
	}

	/**
	 * Method to get the flask the this <code>Burner</code> is currently under
	 * 
	 * @return the flask the burner is currently under, null if no flask.
	 */
	public GraphicalFlask getFlask()
	{
		return flask;
	}

	/**
	 * Mehod to set the flask under the burner
	 * 
	 * @param f
	 *            the flask under the burner, null if no flask.
	 */
	public void setFlask(GraphicalFlask f)
	{
		// Cleared on every call so only the same-flask branch below leaves it set for the next
		// timer tick.
		same_Flask = false;

		// When the last flask comes back, the running total is kept; same_Flask makes the next
		// tick start timing afresh, so the time the flask was away is not counted.
		if (f != null && f == prevFlask)
		{
			flameTimer.start();
			same_Flask = true;

		}
		else if (f != null)
		{
			// A different flask restarts the timer, zeroes the total and marks the next tick as
			// the first, so energy is counted only for this flask.
			flameTimer.restart();
			powerDelivered = 0;
			first_time = true;
			prevFlask = f;
		}
		else
		{
			// With no flask the timer stops, but prevFlask is kept, so bringing the same flask
			// back resumes its total.
			flameTimer.stop();
		}
		// Assigned after the branches so they can still compare against the previous flask.
		flask = f;
	}

	public LogicalBunsenBurner getPeer()
	{
		return peer;
	}

	public double getBunsenPower()
	{
		// The peer's power in kJ/s, as the energy delivered adds it up and the flask takes it in.
		return peer.getPower();
	}

	public String getBunsenPowerString()
	{
		// Rounding to one decimal and parsing back makes the text always show a decimal part:
		// power 8.0 formats as "8", parses to 8.0, and gives "8.0 kJ/s".
		DecimalFormat format = new DecimalFormat("##.#",
				DecimalFormatSymbols.getInstance(Locale.US));
		double bunsenPower = getBunsenPower();
		bunsenPower = Double.parseDouble(format.format(bunsenPower));
		return bunsenPower + " kJ/s";
	}

	public double getPowerDelivered()
	{
		return powerDelivered;
	}

	/**
	 * Energy in kJ given to the current flask, added up by timerListener and reset when a
	 * different flask is set.
	 */
	private double powerDelivered = 0.0;
	private static final int TIMER_INTERVAL = 200;
	/**
	 * Wall-clock milliseconds of the previous tick, used to measure the real gap between ticks
	 * instead of trusting the 200 ms delay.
	 */
	private long last_time = -1;
	private long iter_time = 0;
	/**
	 * True when the next tick must open a new timing run and has no previous tick to measure from.
	 */
	private boolean first_time = true;
	/**
	 * Set by setFlask when the previous flask returns and read once by the next tick, which turns
	 * it into first_time.
	 */
	private boolean same_Flask = false;

	// accumulates the energy delivered to the flask over elapsed time
	private ActionListener timerListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			// Taken at entry so the first-tick branch can add the few milliseconds spent inside
			// this handler.
			long start_time = new Date().getTime();

			// A returning flask restarts timing here without zeroing powerDelivered, unlike a new
			// flask.
			if (same_Flask)
			{
				first_time = true;
				same_Flask = false;
			}

			if (!first_time)
			{
				iter_time = new Date().getTime() - last_time;
				last_time = new Date().getTime();
				// Power times seconds gives kJ: a 200 ms gap at 0.5 kJ/s adds 0.1 kJ.
				powerDelivered += (iter_time / 1000.0) * peer.getPower();
			}
			else
			{
				// The first tick has no previous time to subtract, so it credits a fixed 300 ms
				// plus the time spent in the handler; at 0.5 kJ/s that adds about 0.15 kJ.
				first_time = false;
				last_time = new Date().getTime();
				powerDelivered += ((300.0 + (last_time - start_time)) / 1000.0)
						* peer.getPower();
			}
			// the energy delivered drawn under the burner follows
			bunsen.repaint();

		}

	};
	/**
	 * Declared after timerListener, because field initialisers run in order and the listener must
	 * exist before the timer takes it.
	 */
	private Timer flameTimer = new Timer(TIMER_INTERVAL, timerListener);

	// The currently attached flask.
	private GraphicalFlask flask = null;
	/**
	 * The last non-null flask set; kept after removal so setFlask can tell a returning flask from
	 * a new one.
	 */
	private GraphicalFlask prevFlask = null;
	
	/**
	 * Holds the power value that setFlameHeight writes and the energy timer reads.
	 */
	private LogicalBunsenBurner peer = new LogicalBunsenBurner();

	private int minFlameHeight = 0; // flame will not go below this

	private int maxFlameHeight = 16; // flame will not go above this

	/**
	 * Logical level from 0 to 16; the drawn flame and the peer's power are both derived from it in
	 * setFlameHeight.
	 */
	private int flameHeight = minFlameHeight + 1;

	// *********************************************************
	// * Inner classes, has-a relationships..
	// *********************************************************

	// the animated flame on top of the burner
	private Flame flame = new Flame();

	// Represents the UpArrow to up the flame
	private UpArrow up = new UpArrow();

	// Represents the DownArrow to lower the flame
	private DownArrow down = new DownArrow();

	// this sub component will take care of representing the flame
	public class Flame extends IDesktopComponent implements ActionListener
	{

		public Flame()
		{
			// Uses the level 1 that is current during construction, so the flame starts 5 pixels
			// tall until init calls setFlameHeight.
			setDimensions(8, flameHeight + 4);

			// Row where each of the 8 columns starts painting: the middle columns start at the top
			// and the outer ones 4 rows lower, which rounds the flame tip.
			columnHeights = new int[] { 4, 3, 2, 0, 0, 2, 3, 4 };

			// snippet to provide variable height flames
			matrix = new double[getWidth()][maxFlameHeight];

			// Fills every row of the noise matrix once so painting never reads an unset cell.
			for (int y = 0; y < maxFlameHeight; y++)
			{
				resetRow(y);
			}

			// Every 100 ms actionPerformed moves the noise window and repaints; uninit must stop
			// this timer.
			timer = new Timer(100, this);
			timer.start();
		}

		public void uninit()
		{
			timer.stop();
		}

		public void paintComponent(Graphics g)
		{
			// Setup vars
			double yShade = shadingMargin * shadingMargin;
			// For the 8-pixel width, half is 3.5 and cutoff is 0.5, so columns 0, 1, 6 and 7 (and,
			// less, 2 and 5) get the edge darkening.
			double half = (getWidth() - 1) / 2.0;
			double cutoff = half - shadingMargin;

			for (int x = 0; x < getWidth(); x++)
			{

				double r = baseline.getRed();
				double gr = baseline.getGreen();
				double b = baseline.getBlue();

				// find flame shading color for the current x
				double folded = Math.abs(x - half);
				// The distance past the cutoff scales the darkening: column 0 has folded 3.5 and
				// factor 3.0, so 45 is taken from each channel, turning 240 into 195.
				if (folded > cutoff)
				{
					double factor = folded - cutoff;
					r = r - factor * shadingFactor[0];
					gr = gr - factor * shadingFactor[1];
					b = b - factor * shadingFactor[2];
				}

				// Now find the dynamic cell shading gradiant...
				Color dColor;
				if (getDesktop() != null)
				{
					dColor = getDesktop().getBackground();
				}
				else
				{
					dColor = getBackgroundColor();
				}

				// The flame blends toward the desktop's background, or the component's own
				// background when it is not on a desktop, so its tip fades into what is behind it.
				double rDiff = dColor.getRed() - r;
				double grDiff = dColor.getGreen() - gr;
				double bDiff = dColor.getBlue() - b;

				// Each step is a tenth of the gap to the background, spread over the yShade+1 rows
				// at the top of a column.
				rDiff = rDiff / (yShade + 1);
				grDiff = grDiff / (yShade + 1);
				bDiff = bDiff / (yShade + 1);

				// Paint!
				int w = 1; // thickness
				int h = 1; // height
				int h0 = columnHeights[x]; // starting point of the flame
				for (int y = h0; y < getHeight(); y++)
				{

					double rY = r;
					double grY = gr;
					double bY = b;

					// Only the first 10 rows of each column fade; the top row of a column uses
					// factor 9, landing 90 percent of the way to the background, and row 9 below
					// the start uses factor 0, the full flame color.
					if ((y - h0) <= yShade)
					{

						double factor = yShade - y + h0;

						rY = rY + factor * rDiff;
						grY = grY + factor * grDiff;
						bY = bY + factor * bDiff;
					}

					// per-row noise taken from the rolling random matrix
					double noise = matrix[x][((mHead + y)
							% (maxFlameHeight - 1))];
					rY = rY + noise;
					grY = grY + noise;
					bY = bY + noise;

					// clamp to the valid color range
					rY = (rY < 0) ? 0 : rY;
					rY = (rY > 255) ? 255 : rY;
					grY = (grY < 0) ? 0 : grY;
					grY = (grY > 255) ? 255 : grY;
					bY = (bY < 0) ? 0 : bY;
					bY = (bY > 255) ? 255 : bY;

					// The clamping above is needed because Color's int constructor rejects
					// channels outside 0 to 255, and edge darkening plus negative noise can go
					// below 0.
					int iR = (int) Math.round(rY);
					int iG = (int) Math.round(grY);
					int iB = (int) Math.round(bY);

					g.setColor(new Color(iR, iG, iB));
					g.fillRect(x, y, w, h);
				}
			}
		}

		protected void resetRow(int r)
		{
			// With flameVariations at 30 the amplitude is 31.
			double amplitude = (flameVariations + 1.0);

			for (int x = 0; x < getWidth(); x++)
			{
				double random = Math.random();
				// Each cell becomes 31 times a random number minus 16, so noise runs from -16 up
				// to just under 15 and can darken or lighten a pixel.
				matrix[x][r] = (amplitude * random) - 0.5 - (amplitude / 2.0);
			}
		}

		public boolean isDraggableFrom(int x, int y)
		{
			return false;
		}

		public void actionPerformed(ActionEvent ae)
		{
			// The row index wraps at 15, the same modulus paintComponent uses; the row just
			// refreshed becomes the new head.
			int next = (mHead + 1) % (maxFlameHeight - 1);
			resetRow(next);
			mHead = next;
			repaint();
		}

		private Color baseline = new Color(10, 240, 240);

		private int[] columnHeights;

		private int shadingMargin = 3;

		private double[] shadingFactor = new double[] { 15.0, 15.0, 15.0 };

		private double[][] matrix;

		private int mHead = 0;

		private double flameVariations = 30.0;

		private Timer timer; // dynamic flame animation
	}

	// Bunsen is the physical representation of the actual burner piece
	private BunsenBurner bunsen = new BunsenBurner();

	public class BunsenBurner extends IDesktopComponent
	{
		public BunsenBurner()
		{
			// The energy readout is on only when the configuration property "displayEnergy" reads
			// as true.
			setDimensions(48, 100);
			// Boolean.parseBoolean is true only for "true" in any case. Any other value, including
			// null, leaves the readout off.
			displayEnergy = Boolean.parseBoolean(
					(String) ConfigurationDatabase.get_Properties().get(
							"displayEnergy"));

			// Shape is based off of 1 pixel wide lines
			boundingShape.addRegion(new Rectangle(16, 0, 18, 47)); // this is
																	// the
																	// barrel of
																	// the
																	// bunsen
			boundingShape.addRegion(new Rectangle(0, 47, 34, 8));
			// The three rectangles cover the barrel, the pipe band and the base; contains tests
			// the same pixels and must be changed along with them.
			boundingShape.addRegion(new Rectangle(13, 55, 21, 7));

		}

		public void setRollover(boolean r)
		{
			super.setRollover(r);
			swapColors();
		}

		public void setSelected(boolean s)
		{
			super.setSelected(s);
			swapColors();
		}

		public boolean contains(int x, int y)
		{
			// Inclusive pixel tests for the same three regions: the barrel x 16 to 33 and y 0 to
			// 46, the pipe band x 0 to 33 and y 47 to 54, the base x 13 to 33 and y 55 to 61.
			return ((x >= 16 && x <= 33 && y >= 0 && y < 47)
					|| (x >= 0 && x <= 33 && y >= 47 && y <= 54) || (x >= 13
					&& x <= 33 && y > 54 && y < 62));
		}

		private final void swapColors()
		{
			// Rollover and selection both show the lighter palette; only when neither is set does
			// the normal palette return.
			if (isRollover() || isSelected())
			{
				bunsen1 = lightBunsen1;
				bunsen2 = lightBunsen2;
				bunsen3 = lightBunsen3;
				bunsen4 = lightBunsen4;
				bunsen5 = lightBunsen5;
				bunsen6 = lightBunsen6;
				bunsen7 = lightBunsen7;
				bunsen8 = lightBunsen8;

				barrelBunsen1 = lightBarrelBunsen1;
				barrelBunsen2 = lightBarrelBunsen2;
				barrelBunsen3 = lightBarrelBunsen3;
				barrelBunsen4 = lightBarrelBunsen4;
				barrelBunsen5 = lightBarrelBunsen5;
				barrelBunsen6 = lightBarrelBunsen6;

				redBunsen1 = lightRedBunsen1;
				redBunsen2 = lightRedBunsen2;
				redBunsen3 = lightRedBunsen3;
				redBunsen4 = lightRedBunsen4;
				redBunsen5 = lightRedBunsen5;
				redBunsen6 = lightRedBunsen6;

				greenPipe1 = lightGreenPipe1;
				greenPipe2 = lightGreenPipe2;
				greenPipe3 = lightGreenPipe3;
				greenPipe4 = lightGreenPipe4;
				greenPipe5 = lightGreenPipe5;

				base1 = lightBase1;
				base2 = lightBase2;
				base3 = lightBase3;
				base4 = lightBase4;
				base5 = lightBase5;
				base6 = lightBase6;
				base7 = lightBase7;
				base8 = lightBase8;

				dialBunsen1 = lightDialBunsen1;
				dialBunsen2 = lightDialBunsen2;
			}
			else
			{
				bunsen1 = normalBunsen1;
				bunsen2 = normalBunsen2;
				bunsen3 = normalBunsen3;
				bunsen4 = normalBunsen4;
				bunsen5 = normalBunsen5;
				bunsen6 = normalBunsen6;
				bunsen7 = normalBunsen7;
				bunsen8 = normalBunsen8;

				barrelBunsen1 = normalBarrelBunsen1;
				barrelBunsen2 = normalBarrelBunsen2;
				barrelBunsen3 = normalBarrelBunsen3;
				barrelBunsen4 = normalBarrelBunsen4;
				barrelBunsen5 = normalBarrelBunsen5;
				barrelBunsen6 = normalBarrelBunsen6;

				redBunsen1 = normalRedBunsen1;
				redBunsen2 = normalRedBunsen2;
				redBunsen3 = normalRedBunsen3;
				redBunsen4 = normalRedBunsen4;
				redBunsen5 = normalRedBunsen5;
				redBunsen6 = normalRedBunsen6;

				greenPipe1 = normalGreenPipe1;
				greenPipe2 = normalGreenPipe2;
				greenPipe3 = normalGreenPipe3;
				greenPipe4 = normalGreenPipe4;
				greenPipe5 = normalGreenPipe5;

				base1 = normalBase1;
				base2 = normalBase2;
				base3 = normalBase3;
				base4 = normalBase4;
				base5 = normalBase5;
				base6 = normalBase6;
				base7 = normalBase7;
				base8 = normalBase8;

				dialBunsen1 = normalDialBunsen1;
				dialBunsen2 = normalDialBunsen2;
			}
		}

		public void paintComponent(Graphics g)
		{

			// the top of the bunsen
			g.setColor(bunsen1);
			// The barrel and red band are drawn in this order, so the red band, painted later,
			// covers barrel rows 38 to 42.
			g.drawLine(20, 0, 20, 5);

			g.setColor(bunsen2);
			g.drawLine(21, 0, 21, 5);

			g.setColor(bunsen3);
			g.drawLine(22, 0, 22, 5);

			g.setColor(bunsen4);
			g.drawLine(23, 0, 23, 5);

			g.setColor(bunsen5);
			g.drawLine(24, 0, 24, 5);

			g.setColor(bunsen6);
			g.drawLine(25, 0, 25, 5);

			g.setColor(bunsen7);
			g.drawLine(26, 0, 26, 5);

			g.setColor(bunsen8);
			g.drawLine(27, 0, 27, 5);

			// the burner barrel
			g.setColor(barrelBunsen1);
			g.drawLine(21, 6, 21, 42);

			g.setColor(barrelBunsen2);
			g.drawLine(22, 6, 22, 42);

			g.setColor(barrelBunsen3);
			g.drawLine(23, 6, 23, 42);

			g.setColor(barrelBunsen4);
			g.drawLine(24, 6, 24, 42);

			g.setColor(barrelBunsen5);
			g.drawLine(25, 6, 25, 42);

			g.setColor(barrelBunsen6);
			g.drawLine(26, 6, 26, 42);

			// red burner barrel
			g.setColor(redBunsen1);
			g.drawLine(21, 38, 21, 50);

			g.setColor(redBunsen2);
			g.drawLine(22, 38, 22, 50);

			g.setColor(redBunsen3);
			g.drawLine(23, 38, 23, 50);

			g.setColor(redBunsen4);
			g.drawLine(24, 38, 24, 50);

			g.setColor(redBunsen5);
			g.drawLine(25, 38, 25, 50);

			g.setColor(redBunsen6);
			g.drawLine(26, 38, 26, 50);

			// lower tip of the base
			g.setColor(base1);
			g.drawLine(13, 61, 13, 61); // a single pixel

			g.drawLine(14, 60, 14, 61); // 2 pixels

			g.drawLine(15, 59, 15, 61); // 3 pixels

			g.drawLine(16, 58, 16, 61); // 4 pixels

			g.setColor(base2);
			g.drawLine(17, 57, 17, 61); // 5 pixels

			g.drawLine(18, 55, 18, 61); // 7 pixels

			g.drawLine(19, 50, 19, 61); // 12 pixels

			g.drawLine(18, 50, 18, 52);

			g.drawLine(17, 50, 17, 52);

			g.drawLine(16, 50, 16, 52);

			g.drawLine(15, 50, 15, 52);

			g.setColor(base3);
			g.drawLine(20, 49, 20, 55);

			g.drawLine(20, 59, 20, 61);

			g.drawLine(21, 49, 21, 55);

			g.drawLine(21, 59, 21, 61);

			g.setColor(base4);
			g.drawLine(22, 49, 22, 55);

			g.drawLine(22, 59, 22, 61);

			g.drawLine(23, 49, 23, 55);

			g.drawLine(23, 59, 23, 61);

			g.setColor(base5);
			g.drawLine(24, 49, 24, 55);

			g.drawLine(24, 59, 24, 61);

			g.drawLine(25, 49, 25, 55);

			g.drawLine(25, 59, 25, 61);

			g.setColor(base6);
			g.drawLine(26, 49, 26, 55);

			g.drawLine(26, 59, 26, 61);

			g.drawLine(27, 49, 27, 55);

			g.drawLine(27, 59, 27, 61);

			g.drawLine(28, 50, 28, 61);

			g.setColor(base7);
			g.drawLine(29, 54, 29, 61);

			g.drawLine(30, 56, 30, 61);

			g.setColor(base8);
			g.drawLine(31, 58, 31, 61);

			g.drawLine(32, 59, 32, 61);

			g.drawLine(33, 60, 33, 61);

			g.drawLine(34, 61, 34, 61);

			// shows the energy delivered by the burner if turned on.
			if (displayEnergy)
			{
				// The text sits at y 75 and 85, below the base, which ends at row 61.
				int startx = 0;
				int starty = 60;
				DecimalFormat format = new DecimalFormat("###.#",
						DecimalFormatSymbols.getInstance(Locale.US));
				double powerDelivered = getPowerDelivered();
				// Values over 999.9 are forced to 999.99, which the "###.#" format rounds to
				// "1000"; parsed back as 1000.0 it takes the ">999.9" branch below.
				powerDelivered = (powerDelivered > 999.9) ? 999.99
						: powerDelivered;
				// Rounds to one decimal for display: 12.34 becomes 12.3.
				powerDelivered = Double.parseDouble(format.format(powerDelivered));

				g.setFont(new Font("SansSerif", Font.PLAIN, 10));
				g.setColor(Color.black);
				g.drawString(In.translate("Delivered"), startx, starty + 15);
				// An exact 999.9 also lands here, since the test is greater-or-equal, and shows
				// ">999.9 kJ".
				if (powerDelivered >= 999.9)
					g.drawString(">999.9 " + In.translate("kJ"), startx,
							starty + 25);
				else
					g.drawString(powerDelivered + " " + In.translate("kJ"),
							startx + 10, starty + 25);
			}

			// draw the dial for changing flame height
			g.setColor(dialBunsen1);
			g.drawLine(22, 57, 24, 57);
			g.drawLine(24, 57, 24, 56);

			g.setColor(dialBunsen2);
			g.drawLine(25, 57, 26, 57);

			// the bunsen pipe holes
			g.setColor(Color.black);
			g.drawLine(14, 48, 14, 54);

			g.drawLine(13, 48, 13, 54);

			// the green gas pipe
			g.setColor(greenPipe1);
			g.drawLine(0, 49, 12, 49);

			g.setColor(greenPipe2);
			g.drawLine(0, 50, 12, 50);

			g.setColor(greenPipe3);
			g.drawLine(0, 51, 12, 51);

			g.setColor(greenPipe4);
			g.drawLine(0, 52, 12, 52);

			g.setColor(greenPipe5);
			g.drawLine(0, 53, 12, 53);

		}

		private boolean displayEnergy = false;

		private Color bunsen1 = normalBunsen1;

		private Color bunsen2 = normalBunsen2;

		private Color bunsen3 = normalBunsen3;

		private Color bunsen4 = normalBunsen4;

		private Color bunsen5 = normalBunsen5;

		private Color bunsen6 = normalBunsen6;

		private Color bunsen7 = normalBunsen7;

		private Color bunsen8 = normalBunsen8;

		private Color barrelBunsen1 = normalBarrelBunsen1;

		private Color barrelBunsen2 = normalBarrelBunsen2;

		private Color barrelBunsen3 = normalBarrelBunsen3;

		private Color barrelBunsen4 = normalBarrelBunsen4;

		private Color barrelBunsen5 = normalBarrelBunsen5;

		private Color barrelBunsen6 = normalBarrelBunsen6;

		private Color redBunsen1 = normalRedBunsen1;

		private Color redBunsen2 = normalRedBunsen2;

		private Color redBunsen3 = normalRedBunsen3;

		private Color redBunsen4 = normalRedBunsen4;

		private Color redBunsen5 = normalRedBunsen5;

		private Color redBunsen6 = normalRedBunsen6;

		private Color greenPipe1 = normalGreenPipe1;

		private Color greenPipe2 = normalGreenPipe2;

		private Color greenPipe3 = normalGreenPipe3;

		private Color greenPipe4 = normalGreenPipe4;

		private Color greenPipe5 = normalGreenPipe5;

		private Color base1 = normalBase1;

		private Color base2 = normalBase2;

		private Color base3 = normalBase3;

		private Color base4 = normalBase4;

		private Color base5 = normalBase5;

		private Color base6 = normalBase6;

		private Color base7 = normalBase7;

		private Color base8 = normalBase8;

		private Color dialBunsen1 = normalDialBunsen1;

		private Color dialBunsen2 = normalDialBunsen2;

	}

	// This composite organizes all the arrow nicely
	private BurnerControlUnit controls = new BurnerControlUnit();

	public class BurnerControlUnit extends IDesktopComposite
	{
		public BurnerControlUnit()
		{
			// A 9 by 10 spacer keeps a gap between the two arrows.
			IDFiller filler = new IDFiller(9, 10);

			add(up);
			add(filler);
			add(down);

			// Stacks the up arrow, spacer and down arrow top to bottom, edge to edge.
			addConstraint(new IDConstraint(up, RelativeLocation.SOUTH,
					filler, RelativeLocation.NORTH, 0, 0));
			addConstraint(new IDConstraint(filler, RelativeLocation.SOUTH,
					down, RelativeLocation.NORTH, 0, 0));

			doLayout();

		}
	}

	public class UpArrow extends IDesktopComponent implements ActionListener
	{
		public UpArrow()
		{
			setDimensions(9, 9);

		}

		public boolean isDraggableFrom(int x, int y)
		{
			return false;
		}

		public void mousePressed(int x, int y)
		{
			// The timer fires first one 100 ms delay after the press, then every further 100 ms,
			// so holding the arrow raises the level one step per tick.
			upTimer.start();
		}

		public void mouseReleased(int x, int y)
		{
			// Releasing or leaving the arrow both stop the repeat, so the level cannot keep
			// climbing after the pointer leaves.
			if (upTimer.isRunning())
			{
				upTimer.stop();
			}
		}

		public void mouseExited()
		{
			super.mouseExited();
			if (upTimer.isRunning())
			{
				upTimer.stop();
			}
		}

		public void actionPerformed(ActionEvent ae)
		{
			// Each tick raises the level by one; incrementFlameHeight refuses at 16 even though
			// pressing a greyed arrow still starts this timer.
			incrementFlameHeight();
		}

		public void paintComponent(Graphics g)
		{

			// The red arrow shows only when hovered and enabled; otherwise it is grey, which is
			// how the disabled state at level 16 is shown.
			if (isMouseOver() && isEnabled())
			{

				g.setColor(redArrow1);
				g.drawLine(4, 0, 5, 0);

				g.setColor(redArrow2);
				g.drawLine(3, 1, 6, 1);

				g.setColor(redArrow3);
				g.drawLine(3, 2, 6, 2);

				g.setColor(redArrow4);
				g.drawLine(2, 3, 7, 3);

				g.setColor(redArrow5);
				g.drawLine(2, 4, 7, 4);

				g.setColor(redArrow6);
				g.drawLine(1, 5, 8, 5);

				g.setColor(redArrow7);
				g.drawLine(1, 6, 3, 6);
				g.drawLine(6, 6, 8, 6);

				g.setColor(redArrow8);
				g.drawLine(2, 7, 2, 7);
				g.drawLine(7, 7, 7, 7);

			}
			else
			{
				g.setColor(grayButton1);
				g.drawLine(4, 0, 5, 0);

				g.setColor(grayButton2);
				g.drawLine(3, 1, 6, 1);

				g.setColor(grayButton3);
				g.drawLine(3, 2, 6, 2);

				g.setColor(grayButton4);
				g.drawLine(2, 3, 7, 3);

				g.setColor(grayButton5);
				g.drawLine(2, 4, 7, 4);

				g.setColor(grayButton6);
				g.drawLine(1, 5, 8, 5);

				g.setColor(grayButton7);
				g.drawLine(1, 6, 3, 6);
				g.drawLine(6, 6, 8, 6);

				g.setColor(grayButton8);
				g.drawLine(2, 7, 2, 7);
				g.drawLine(7, 7, 7, 7);

			}
		}

		public void setEnabled(boolean b)
		{
			// The flag is this class's own, not the base component's, and the arrow repaints even
			// when the value did not change.
			if (b != enabled)
			{
				enabled = b;
			}
			repaint();
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		private boolean enabled = true;

		private Timer upTimer = new Timer(100, this); // repeats while pressed
	}

	public class DownArrow extends IDesktopComponent implements ActionListener
	{
		public DownArrow()
		{
			setDimensions(9, 8);

		}

		public boolean isDraggableFrom(int x, int y)
		{
			return false;
		}

		public void mousePressed(int x, int y)
		{
			// Same repeat as the up arrow: one step down per 100 ms while held.
			downTimer.start();
		}

		public void mouseReleased(int x, int y)
		{
			if (downTimer.isRunning())
			{
				downTimer.stop();
			}
		}

		public void mouseExited()
		{
			super.mouseExited();
			if (downTimer.isRunning())
			{
				downTimer.stop();
			}
		}

		public void actionPerformed(ActionEvent ae)
		{
			// decrementFlameHeight ignores ticks at level 0, so holding a greyed arrow does
			// nothing.
			decrementFlameHeight();
		}

		public void paintComponent(Graphics g)
		{

			// Blue only when hovered and enabled; grey shows the disabled state at level 0.
			if (isMouseOver() && isEnabled())
			{

				g.setColor(blueArrow1);
				g.drawLine(2, 0, 2, 0);
				g.drawLine(7, 0, 7, 0);

				g.setColor(blueArrow2);
				g.drawLine(1, 1, 3, 1);
				g.drawLine(6, 1, 8, 1);

				g.setColor(blueArrow3);
				g.drawLine(1, 2, 8, 2);

				g.setColor(blueArrow4);
				g.drawLine(2, 3, 7, 3);

				g.setColor(blueArrow5);
				g.drawLine(2, 4, 7, 4);

				g.setColor(blueArrow6);
				g.drawLine(3, 5, 6, 5);

				g.setColor(blueArrow7);
				g.drawLine(3, 6, 6, 6);

				g.setColor(blueArrow8);
				g.drawLine(4, 7, 5, 7);

			}
			else
			{
				g.setColor(grayButton1);
				g.drawLine(2, 0, 2, 0);
				g.drawLine(7, 0, 7, 0);

				g.setColor(grayButton2);
				g.drawLine(1, 1, 3, 1);
				g.drawLine(6, 1, 8, 1);

				g.setColor(grayButton3);
				g.drawLine(1, 2, 8, 2);

				g.setColor(grayButton4);
				g.drawLine(2, 3, 7, 3);

				g.setColor(grayButton5);
				g.drawLine(2, 4, 7, 4);

				g.setColor(grayButton6);
				g.drawLine(3, 5, 6, 5);

				g.setColor(grayButton7);
				g.drawLine(3, 6, 6, 6);

				g.setColor(grayButton8);
				g.drawLine(4, 7, 5, 7);
			}

		}

		public void setEnabled(boolean b)
		{
			// Repaint always follows, so the grey or blue drawing reflects the new flag at once.
			if (b != enabled)
			{
				enabled = b;
			}
			repaint();
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		private boolean enabled = true;

		private Timer downTimer = new Timer(100, this); // repeats while pressed
	}

	public final static int GAP = 5;

	// red arrow
	private final static Color redArrow1 = new Color(255, 0, 0);

	private final static Color redArrow2 = new Color(235, 0, 0);

	private final static Color redArrow3 = new Color(215, 0, 0);

	private final static Color redArrow4 = new Color(195, 0, 0);

	private final static Color redArrow5 = new Color(175, 0, 0);

	private final static Color redArrow6 = new Color(155, 0, 0);

	private final static Color redArrow7 = new Color(135, 0, 0);

	private final static Color redArrow8 = new Color(115, 0, 0);

	private final static Color redArrow9 = new Color(95, 0, 0);

	private final static Color redArrow10 = new Color(75, 0, 0);

	// blue arrow
	private final static Color blueArrow1 = new Color(0, 0, 255);

	private final static Color blueArrow2 = new Color(0, 0, 235);

	private final static Color blueArrow3 = new Color(0, 0, 215);

	private final static Color blueArrow4 = new Color(0, 0, 195);

	private final static Color blueArrow5 = new Color(0, 0, 175);

	private final static Color blueArrow6 = new Color(0, 0, 155);

	private final static Color blueArrow7 = new Color(0, 0, 135);

	private final static Color blueArrow8 = new Color(0, 0, 115);

	private final static Color blueArrow9 = new Color(0, 0, 95);

	private final static Color blueArrow10 = new Color(0, 0, 75);

	// Gray Button
	private final static Color grayButton1 = new Color(0, 0, 0);

	private final static Color grayButton2 = new Color(24, 24, 24);

	private final static Color grayButton3 = new Color(30, 30, 30);

	private final static Color grayButton4 = new Color(41, 41, 41);

	private final static Color grayButton5 = new Color(51, 51, 51);

	private final static Color grayButton6 = new Color(62, 62, 62);

	private final static Color grayButton7 = new Color(72, 72, 72);

	private final static Color grayButton8 = new Color(82, 82, 82);

	private final static Color grayButtonShaddow = new Color(42, 42, 42);

	private final static Color normalBunsen1 = new Color(60, 50, 34);

	private final static Color normalBunsen2 = new Color(83, 69, 47);

	private final static Color normalBunsen3 = new Color(106, 88, 57);

	private final static Color normalBunsen4 = new Color(111, 94, 65);

	private final static Color normalBunsen5 = new Color(127, 112, 86);

	private final static Color normalBunsen6 = new Color(142, 122, 88);

	private final static Color normalBunsen7 = new Color(161, 138, 100);

	private final static Color normalBunsen8 = new Color(164, 144, 112);

	private final static Color normalBarrelBunsen1 = new Color(135, 124, 98);

	private final static Color normalBarrelBunsen2 = new Color(157, 144, 113);

	private final static Color normalBarrelBunsen3 = new Color(184, 171, 133);

	private final static Color normalBarrelBunsen4 = new Color(212, 201, 158);

	private final static Color normalBarrelBunsen5 = new Color(222, 215, 185);

	private final static Color normalBarrelBunsen6 = new Color(232, 229, 195);

	private final static Color normalRedBunsen1 = new Color(104, 64, 36);

	private final static Color normalRedBunsen2 = new Color(136, 82, 43);

	private final static Color normalRedBunsen3 = new Color(139, 87, 49);

	private final static Color normalRedBunsen4 = new Color(144, 92, 52);

	private final static Color normalRedBunsen5 = new Color(155, 98, 57);

	private final static Color normalRedBunsen6 = new Color(194, 116, 59);

	private final static Color normalGreenPipe1 = new Color(94, 199, 80);

	private final static Color normalGreenPipe2 = new Color(80, 173, 68);

	private final static Color normalGreenPipe3 = new Color(65, 134, 56);

	private final static Color normalGreenPipe4 = new Color(61, 121, 53);

	private final static Color normalGreenPipe5 = new Color(52, 102, 46);

	private final static Color normalBase1 = new Color(51, 43, 30);

	private final static Color normalBase2 = new Color(83, 69, 47);

	private final static Color normalBase3 = new Color(106, 88, 57);

	private final static Color normalBase4 = new Color(111, 94, 65);

	private final static Color normalBase5 = new Color(118, 104, 80);

	private final static Color normalBase6 = new Color(123, 103, 71);

	private final static Color normalBase7 = new Color(134, 114, 81);

	private final static Color normalBase8 = new Color(138, 122, 96);

	private final static Color normalDialBunsen1 = new Color(71, 59, 40);

	private final static Color normalDialBunsen2 = new Color(95, 82, 60);

	private final static Color lightBunsen1 = new Color(75, 65, 49);

	private final static Color lightBunsen2 = new Color(98, 84, 62);

	private final static Color lightBunsen3 = new Color(121, 103, 72);

	private final static Color lightBunsen4 = new Color(126, 109, 81);

	private final static Color lightBunsen5 = new Color(142, 127, 101);

	private final static Color lightBunsen6 = new Color(157, 137, 103);

	private final static Color lightBunsen7 = new Color(176, 153, 115);

	private final static Color lightBunsen8 = new Color(179, 159, 127);

	private final static Color lightBarrelBunsen1 = new Color(150, 139, 113);

	private final static Color lightBarrelBunsen2 = new Color(172, 159, 128);

	private final static Color lightBarrelBunsen3 = new Color(219, 186, 148);

	private final static Color lightBarrelBunsen4 = new Color(247, 216, 175);

	private final static Color lightBarrelBunsen5 = new Color(237, 230, 200);

	private final static Color lightBarrelBunsen6 = new Color(247, 244, 210);

	private final static Color lightRedBunsen1 = new Color(119, 79, 51);

	private final static Color lightRedBunsen2 = new Color(151, 98, 58);

	private final static Color lightRedBunsen3 = new Color(154, 102, 64);

	private final static Color lightRedBunsen4 = new Color(159, 107, 67);

	private final static Color lightRedBunsen5 = new Color(170, 113, 72);

	private final static Color lightRedBunsen6 = new Color(209, 131, 74);

	private final static Color lightGreenPipe1 = new Color(109, 214, 95);

	private final static Color lightGreenPipe2 = new Color(95, 187, 83);

	private final static Color lightGreenPipe3 = new Color(80, 149, 71);

	private final static Color lightGreenPipe4 = new Color(76, 136, 68);

	private final static Color lightGreenPipe5 = new Color(67, 118, 61);

	private final static Color lightBase1 = new Color(66, 58, 45);

	private final static Color lightBase2 = new Color(98, 84, 62);

	private final static Color lightBase3 = new Color(121, 103, 72);

	private final static Color lightBase4 = new Color(126, 109, 80);

	private final static Color lightBase5 = new Color(133, 119, 95);

	private final static Color lightBase6 = new Color(138, 118, 86);

	private final static Color lightBase7 = new Color(149, 129, 96);

	private final static Color lightBase8 = new Color(153, 137, 111);

	private final static Color lightDialBunsen1 = new Color(86, 74, 55);

	private final static Color lightDialBunsen2 = new Color(110, 97, 75);

	private final static Color selectedBunsen1 = new Color(62, 45, 32);

	private final static Color selectedBunsen2 = new Color(86, 63, 44);

	private final static Color selectedBunsen3 = new Color(110, 79, 53);

	private final static Color selectedBunsen4 = new Color(115, 86, 61);

	private final static Color selectedBunsen5 = new Color(130, 104, 82);

	private final static Color selectedBunsen6 = new Color(146, 112, 83);

	private final static Color selectedBunsen7 = new Color(166, 127, 95);

	private final static Color selectedBunsen8 = new Color(168, 134, 107);

	private final static Color selectedBarrelBunsen1 = new Color(138, 118, 95);

	private final static Color selectedBarrelBunsen2 = new Color(161, 137, 109);

	private final static Color selectedBarrelBunsen3 = new Color(188, 163, 128);

	private final static Color selectedBarrelBunsen4 = new Color(216, 193, 153);

	private final static Color selectedBarrelBunsen5 = new Color(225, 210, 182);

	private final static Color selectedBarrelBunsen6 = new Color(235, 224, 192);

	private final static Color selectedRedBunsen1 = new Color(110, 50, 30);

	private final static Color selectedRedBunsen2 = new Color(144, 63, 35);

	private final static Color selectedRedBunsen3 = new Color(146, 68, 41);

	private final static Color selectedRedBunsen4 = new Color(152, 73, 44);

	private final static Color selectedRedBunsen5 = new Color(163, 77, 48);

	private final static Color selectedRedBunsen6 = new Color(205, 88, 47);

	private final static Color selectedGreenPipe1 = new Color(109, 209, 70);

	private final static Color selectedGreenPipe2 = new Color(93, 182, 59);

	private final static Color selectedGreenPipe3 = new Color(74, 140, 49);

	private final static Color selectedGreenPipe4 = new Color(69, 127, 47);

	private final static Color selectedGreenPipe5 = new Color(59, 107, 41);

	private final static Color selectedBase1 = new Color(53, 39, 28);

	private final static Color selectedBase2 = new Color(86, 63, 44);

	private final static Color selectedBase3 = new Color(110, 79, 43);

	private final static Color selectedBase4 = new Color(115, 86, 61);

	private final static Color selectedBase5 = new Color(121, 97, 76);

	private final static Color selectedBase6 = new Color(127, 93, 66);

	private final static Color selectedBase7 = new Color(138, 104, 76);

	private final static Color selectedBase8 = new Color(141, 114, 92);

	private final static Color selectedDialBunsen1 = new Color(73, 53, 37);

	private final static Color selectedDialBunsen2 = new Color(98, 76, 57);

	/**
	 * The burner takes no action when a connection is made; this handler and connectionBroken are
	 * both empty.
	 */
	public void connectionMade(ConnectionEvent ce)
	{
	}

	public void connectionBroken(ConnectionEvent ce)
	{
	}

}
