/*
 * Builds the Help menu and, unlike the other menus, supplies its own action for SHOW_HELP: the
 * constructor registers a HelpTOCAction under that name, then adds the facade for that name and,
 * below a separator, the About facade. The inner action reads the outer workspaceModel field, so
 * choosing Contents... calls displayHelp on the model given to the constructor.
 */
package syrodor.vlab.menu;

import syrodor.actions.Action;
import syrodor.actions.ActionFacade;
import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.international.In;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.ITopLevelMenu;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Map;

/**
 * This class extends ITopLevelMenu in order to create the Help menu for the application.
 *
 */
public class VLHelpMenu extends ITopLevelMenu {
    private WorkspaceModel workspaceModel;

    // Constructor
    public VLHelpMenu(WorkspaceModel workspaceModel, ActionManager actionManager) {
        super(In.translateAndFilterMnemonic("&Help"));
        setMnemonic(In.translateAndChooseMnemonic("&Help"));
        // Kept for HelpTOCAction, whose doAction reads it each time the item is chosen.
        this.workspaceModel = workspaceModel;

        Action help = new HelpTOCAction(actionManager);
        actionManager.setAction(DefaultActionName.SHOW_HELP, help);
        add(actionManager.getActionFacade(DefaultActionName.SHOW_HELP));

        addSeparator();
        add(actionManager.getActionFacade(DefaultActionName.ABOUT_DIALOG));
    } //end VLHelpMenu constructor
  
    class HelpTOCAction extends Action {
        HelpTOCAction(ActionManager actionManager) {
            super(DefaultActionName.SHOW_HELP, actionManager);
            ActionFacade facade = actionManager.getActionFacade(this.name);
            // "Contents..."
            facade.setName(In.translate("Contents..."));
        }

        public Map<String, Object> doAction(ActionEvent ae) {
            workspaceModel.displayHelp();
            // Nothing is handed back to the caller; Collections.emptyMap is immutable.
            return Collections.emptyMap();
        }
    } //end HelpTOCAction
} //end class VLHelpMenu
