/*
 * A button whose icon is a 9 by 9 pixel cross drawn in code.
 */
package syrodor.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A small button drawn as a cross.
 */
public class ICloseButton extends JButton {

	private static final int SIZE = 9;

	public ICloseButton() {
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				// A disabled button draws the cross in a darkened background colour instead of the
				// foreground.
				g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
				// At i = 0 both diagonals are drawn; at i = 1 a line is added on each side of
				// them, which thickens the cross.
				for (int i = 0; i < 2; i++) {
					g.drawLine(x + i, y, x + SIZE - 1, y + SIZE - 1 - i);
					g.drawLine(x, y + i, x + SIZE - 1 - i, y + SIZE - 1);
					g.drawLine(x + i, y + SIZE - 1, x + SIZE - 1, y + i);
					g.drawLine(x, y + SIZE - 1 - i, x + SIZE - 1 - i, y);
				}
			}

			public int getIconWidth() {
				return SIZE;
			}

			public int getIconHeight() {
				return SIZE;
			}
		});
		setMargin(new Insets(2, 2, 2, 2));
	}
}
