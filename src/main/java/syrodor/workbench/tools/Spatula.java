package syrodor.workbench.tools;

import java.awt.Color;
import java.awt.Graphics;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * A spatula, shown beside the mouth of a tipped flask: the handle on the left, the blade on the
 * right.
 */
public class Spatula extends IDesktopComponent {

	private static final Color HANDLE = new Color(110, 80, 50);
	private static final Color BLADE = new Color(190, 190, 200);
	private static final Color EDGE = new Color(120, 120, 130);

	public Spatula() {
		setDimensions(44, 7);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(HANDLE);
		g.fillRoundRect(0, 1, 20, 5, 3, 3);
		g.setColor(EDGE);
		g.drawLine(20, 3, 25, 3);
		g.setColor(BLADE);
		g.fillRoundRect(25, 0, 18, 7, 5, 5);
		g.setColor(EDGE);
		g.drawRoundRect(25, 0, 18, 6, 5, 5);
	}
}
