package syrodor.widgets;

/**
 * A menu of the menu bar. Items added under a name go into the submenu of that name.
 */
public class ITopLevelMenu extends IMenu {

	public ITopLevelMenu(String title) {
		super(title);
	}
}
