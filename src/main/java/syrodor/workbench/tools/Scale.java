package syrodor.workbench.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Observer;

import syrodor.international.In;
import syrodor.widgets.desktop.IDConstraint;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.flasks.GraphicalFlask;

/**
 * A scale that weighs the flask standing on its pan, in grams, less the tare. Observers are
 * told only of a tare, with the mass shown before it as a Double.
 */
public class Scale extends GraphicalTool {

	private static final DecimalFormat FORMAT = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	private static final Color BODY = new Color(170, 170, 175);
	private static final Color PAN = new Color(210, 210, 215);
	private static final Color DISPLAY = new Color(30, 40, 30);
	private static final Color DIGITS = new Color(120, 255, 120);

	private Balance balance = new Balance();
	private TareButton tareButton = new TareButton();
	private GraphicalFlask flask = null;
	private double tare = 0.0;
	/** Shows the new reading when the weighed flask's solution changes. */
	private Observer weighing = (o, arg) -> balance.repaint();

	public Scale() {
		init();
	}

	public Scale(String id) {
		super(id);
		init();
	}

	private void init() {
		add(balance);
		add(tareButton);
		addConstraint(new IDConstraint(balance, RelativeLocation.SOUTH_EAST, tareButton, RelativeLocation.SOUTH_EAST, -5, -6));
		doLayout();
	}

	/** The balance, at the scale's top-left; its width is the pan's. */
	public Balance getBalance() {
		return balance;
	}

	public String getReading() {
		return balance.getReading();
	}

	public GraphicalFlask getFlask() {
		return flask;
	}

	/** Puts the flask on the pan, or takes it off with null. */
	public void setFlask(GraphicalFlask f) {
		if (flask != null)
			flask.deleteObserver(weighing);
		flask = f;
		if (f != null)
			f.addObserver(weighing);
		balance.repaint();
	}

	/** The mass on the pan, g. */
	public double getMass() {
		return flask == null ? 0.0 : flask.getWeight();
	}

	/** Zeroes the reading; observers get the mass shown before. */
	public void tare() {
		double old = getMass() - tare;
		tare = getMass();
		balance.repaint();
		setChanged();
		notifyObservers(old);
	}

	@Override
	public boolean isDropSupported(IDesktopComponent component) {
		return component instanceof GraphicalFlask;
	}

	/** The pan and the body with the display. */
	public class Balance extends IDesktopComponent {

		public Balance() {
			setDimensions(80, 46);
		}

		/** The mass less the tare, such as "12.50g". */
		public String getReading() {
			return FORMAT.format(getMass() - tare) + "g";
		}

		@Override
		public void paintComponent(Graphics g) {
			g.setColor(PAN);
			g.fillRoundRect(0, 0, 80, 5, 4, 4);
			g.setColor(BODY);
			g.fillRect(36, 5, 8, 5);
			g.fillRoundRect(0, 10, 80, 36, 8, 8);
			g.setColor(isSelected() ? getSelectedColor() : isRollover() ? getRolloverColor() : getForegroundColor());
			g.drawRoundRect(0, 0, 79, 4, 4, 4);
			g.drawRoundRect(0, 10, 79, 35, 8, 8);
			g.setColor(DISPLAY);
			g.fillRect(6, 16, 68, 14);
			g.setColor(DIGITS);
			g.setFont(new Font("SansSerif", Font.PLAIN, 10));
			FontMetrics fm = g.getFontMetrics();
			g.drawString(getReading(), 71 - fm.stringWidth(getReading()), 27);
		}
	}

	/** Tares the scale when clicked. */
	public class TareButton extends IDesktopComponent {

		public TareButton() {
			setDimensions(26, 10);
		}

		@Override
		public boolean isDraggableFrom(int x, int y) {
			return false;
		}

		@Override
		public void mouseReleased(int x, int y) {
			if (contains(x, y))
				tare();
		}

		@Override
		public void paintComponent(Graphics g) {
			g.setColor(isMouseOver() ? getRolloverColor() : PAN);
			g.fillRoundRect(0, 0, 26, 10, 4, 4);
			g.setColor(getForegroundColor());
			g.drawRoundRect(0, 0, 25, 9, 4, 4);
			g.setFont(new Font("SansSerif", Font.PLAIN, 8));
			g.drawString(In.translate("Tare"), 4, 8);
		}
	}
}
