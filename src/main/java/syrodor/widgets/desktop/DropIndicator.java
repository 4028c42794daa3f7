package syrodor.widgets.desktop;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A frame around the component that a dragged component would be dropped on. The desktop
 * paints it above all components.
 */
public class DropIndicator extends IDesktopComponent {

	public DropIndicator(IDesktopComponent target) {
		setLocation(new Point(target.getX() - 2, target.getY() - 2));
		setDimensions(target.getWidth() + 4, target.getHeight() + 4);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(getSelectedColor());
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
	}
}
