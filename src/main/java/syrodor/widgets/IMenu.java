package syrodor.widgets;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu whose items and submenus can be found and removed by their text.
 */
public class IMenu extends JMenu {

	public IMenu(String title) {
		super(title);
	}

	/**
	 * A menu holding the items of a popup: items bound to an action follow that action, others
	 * pass their clicks on to the popup's item.
	 */
	public IMenu(String title, IPopupMenu popup) {
		super(title);
		for (Component c : popup.getComponents()) {
			if (!(c instanceof JMenuItem)) {
				addSeparator();
				continue;
			}
			final JMenuItem source = (JMenuItem) c;
			if (source.getAction() != null) {
				add(source.getAction());
			} else {
				add(new JMenuItem(source.getText(), source.getIcon())).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						source.doClick(0);
					}
				});
			}
		}
	}

	/**
	 * Put the item into the submenu of that name, which is made on first use.
	 */
	public JMenuItem add(String submenuName, JMenuItem item) {
		JMenuItem submenu = get(submenuName);
		if (submenu == null)
			submenu = add(new IMenu(submenuName));
		return ((JMenu) submenu).add(item);
	}

	/**
	 * @return the item or submenu with this text, or null
	 */
	public JMenuItem get(String name) {
		return find(getMenuComponents(), name);
	}

	public void remove(String name) {
		JMenuItem item = get(name);
		if (item != null)
			remove(item);
	}

	/** The first item among the components whose text or component name is the given name. */
	static JMenuItem find(Component[] components, String name) {
		for (Component c : components)
			if (c instanceof JMenuItem && (name.equals(((JMenuItem) c).getText()) || name.equals(c.getName())))
				return (JMenuItem) c;
		return null;
	}
}
