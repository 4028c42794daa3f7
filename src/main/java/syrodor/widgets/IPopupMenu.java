package syrodor.widgets;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose items can be found and removed by name.
 */
public class IPopupMenu extends JPopupMenu {

	/**
	 * Add the item under this name.
	 */
	public JMenuItem add(String name, JMenuItem item) {
		item.setName(name);
		return add(item);
	}

	/**
	 * Add an item for the action, which takes the given name.
	 */
	public JMenuItem add(String name, IAction action) {
		action.setName(name);
		return add(action);
	}

	/**
	 * @return the item with this name or text, or null if it is not found
	 */
	public JMenuItem get(String name) {
		return IMenu.find(getComponents(), name);
	}

	public void remove(String name) {
		JMenuItem item = get(name);
		if (item != null)
			remove(item);
	}
}
