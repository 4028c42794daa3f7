package syrodor.widgets;

import javax.swing.JMenuItem;

/**
 * A plain menu item.
 */
public class IMenuItem extends JMenuItem {

	public IMenuItem(String text) {
		super(text);
	}
}
