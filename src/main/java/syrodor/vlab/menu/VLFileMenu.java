/*
 * Builds the File menu from actions held by the shared ActionManager, adding the facade registered
 * for each DefaultActionName in on-screen order, with separators splitting the items into five
 * groups.
 */
package syrodor.vlab.menu;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.international.In;
import syrodor.widgets.ITopLevelMenu;

/**
 * This class extends ITopLevelMenu in order to create the File menu for the application.
 *
 */
public class VLFileMenu extends ITopLevelMenu {
    public VLFileMenu(ActionManager actionManager) {
        // The same "&File" string feeds both the title and setMnemonic, so the two calls must be
        // edited together.
        super(In.translateAndFilterMnemonic("&File"));
        setMnemonic(In.translateAndChooseMnemonic("&File"));
        add(actionManager.getActionFacade(DefaultActionName.LOAD_HOMEWORK_DIALOG));

        addSeparator();

	add(actionManager.getActionFacade(DefaultActionName.RETRIEVE_ITEM));
	add(actionManager.getActionFacade(DefaultActionName.STORE_ITEM));

        addSeparator();

	add(actionManager.getActionFacade(DefaultActionName.ADD_WORKBENCH));

        addSeparator();

	add(actionManager.getActionFacade(DefaultActionName.RENAME_PAGE_DIALOG));
	add(actionManager.getActionFacade(DefaultActionName.DELETE_PAGE));

        addSeparator();

	add(actionManager.getActionFacade(DefaultActionName.EXIT));
    }
}
