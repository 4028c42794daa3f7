package syrodor.vlab.menu;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.international.In;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.ITopLevelMenu;

/**
 * This class extends ITopLevelMenu in order to create the Edit menu for the application.
 *
 */
public class VLEditMenu extends ITopLevelMenu {
    // Constructor
    public VLEditMenu(WorkspaceModel wksModel, ActionManager actionManager){
        // The same "&Edit" key feeds both calls, so the label and its mnemonic come from one
        // translation entry.
        super(In.translateAndFilterMnemonic("&Edit"));
        setMnemonic(In.translateAndChooseMnemonic("&Edit"));

        // Add the Undelete menu item.
        this.add(actionManager.getActionFacade(DefaultActionName.UNDELETE));

        // Add the Redo menu item.
        this.add(actionManager.getActionFacade(DefaultActionName.REDO));

        // Items appear in the order they are added; separators split undelete/redo, clipboard
        // actions, duplicate, thermal properties and item rename/delete into groups.
        this.addSeparator();

        // Add the Cut menu item.
	this.add(actionManager.getActionFacade(DefaultActionName.CUT));

        // Add the Copy menu item.
	this.add(actionManager.getActionFacade(DefaultActionName.COPY));

        // Add the Paste menu item.
	this.add(actionManager.getActionFacade(DefaultActionName.PASTE));

        this.addSeparator();

        // Add the Duplicate menu item.
	this.add(actionManager.getActionFacade(DefaultActionName.DUPLICATE));

        this.addSeparator();

        // Add the Show Thermal Properties menu item.
        this.add(actionManager.getActionFacade(DefaultActionName.SHOW_THERMAL_PROPS));

        this.addSeparator();

        // Rename and delete act on an item and share a group after the thermal properties entry.
        this.add(actionManager.getActionFacade(DefaultActionName.RENAME_ITEM_DIALOG));

        this.add(actionManager.getActionFacade(DefaultActionName.DELETE_ITEM));
    }
}
