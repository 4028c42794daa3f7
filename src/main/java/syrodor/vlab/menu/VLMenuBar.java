/*
 * Fills the menu bar with five top-level menus in a fixed left-to-right order, handing each the
 * collaborators it needs; the Tools and View menus register workspace listeners when built, so
 * each new VLMenuBar adds another pair of listeners.
 */
package syrodor.vlab.menu;

import syrodor.actions.ActionManager;
import syrodor.data.Model;
import syrodor.vlab.transfer.TransferModel;
import syrodor.vlab.viewer.Viewer;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.IMenuBar;

public class VLMenuBar extends IMenuBar {
    public VLMenuBar(Workspace workspace, WorkspaceModel wksModel,
                     Model<Viewer> viewerModel, Model<TransferModel> transferModel,
                     ActionManager actionManager, boolean isChat) {
        add(new VLFileMenu(actionManager));
        add(new VLEditMenu(wksModel, actionManager));
        add(new VLToolsMenu(workspace, viewerModel, transferModel));
        add(new VLViewMenu(workspace));
        add(new VLHelpMenu(wksModel, actionManager));
    }

    public void update() {
    }
}
