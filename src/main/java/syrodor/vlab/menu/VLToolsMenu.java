/*
 * Builds the Tools menu and keeps its Glassware and Instruments submenus mirroring the drop-down
 * buttons in the selected workbench page's ActionBar. The constructor fills Viewers and Transfer
 * Bar submenus from the two models, syncs with the current page, and registers GlasswareListener,
 * whose pageSelected calls resetMenus on every page change. Submenus are found again by their
 * translated titles through get(), so those strings act as both labels and lookup keys.
 */
package syrodor.vlab.menu;

import syrodor.data.Model;
import syrodor.international.In;
import syrodor.vlab.transfer.TransferModel;
import syrodor.vlab.viewer.Viewer;
import syrodor.vlab.workbench.ActionBar;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.vlab.workspace.event.WorkspaceAdapter;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.widgets.ICheckBoxMenuItem;
import syrodor.widgets.IDropDownButton;
import syrodor.widgets.IMenu;
import syrodor.widgets.IRadioButtonMenuItem;
import syrodor.widgets.ITopLevelMenu;

public class VLToolsMenu extends ITopLevelMenu {

    public VLToolsMenu(Workspace workspace,
                       Model<Viewer> viewerModel,
                       Model<TransferModel> transferModel) {
        super(In.translateAndFilterMnemonic("&Tools"));
        setMnemonic(In.translateAndChooseMnemonic("&Tools"));

        // Create menus for each group in the Workbench' ActionBar
        add(new IMenu(GLASSWARE));
        add(new IMenu(INSTRUMENTS));

        this.addSeparator();
        for (Viewer v : viewerModel.getElements()) {
            ICheckBoxMenuItem m = new ICheckBoxMenuItem(v.ENABLED_ACTION);
            m.setText(In.translate(m.getText()));
            add(VIEWERS, m);
            // Enabled state is copied from the viewer once, here; nothing in this class refreshes
            // it later.
            m.setEnabled(v.isEnabled());
        }

        this.addSeparator();
        // With models A, B and C only A's item starts selected; with no models none is.
        boolean preselect = false; // the first transfer model gets selected
        for (TransferModel m : transferModel.getElements()) {
            IRadioButtonMenuItem  mi = new IRadioButtonMenuItem(m.ACTIVATE_MODEL_ACTION);
            mi.setText(In.translate(mi.getText()));
            if (!preselect) {
                preselect = true;
                mi.setSelected(true);
            }
            add(TRANSFER, mi);
        }

        WorkspacePage bench = workspace.getSelectedPage();
        // Any other page leaves Glassware and Instruments as the empty submenus added above until
        // a workbench page is selected.
        if (bench instanceof WorkbenchPage) {
            resetMenus((WorkbenchPage)bench);
        }

        workspace.addWorkspaceListener(new GlasswareListener());
    }

    protected void resetMenus(WorkbenchPage bench) {
        IMenu glasswareMenu = (IMenu)this.get(GLASSWARE);
        IMenu instrumentsMenu = (IMenu)this.get(INSTRUMENTS);
        IMenu transferMenu = (IMenu)this.get(TRANSFER);
        IMenu viewerMenu = (IMenu)this.get(VIEWERS);
        if (bench == null) {
            // These menus are only disabled; a later workbench call replaces them with new IMenu
            // objects rather than re-enabling these.
            glasswareMenu.setEnabled(false);
            instrumentsMenu.setEnabled(false);
        }
        else {
            ActionBar abar = bench.getActionBar();
            // The four submenus were fetched before removeAll, so the viewer and transfer submenus
            // survive and are re-appended after the rebuilt Glassware and Instruments.
            this.removeAll();
            IDropDownButton originalGlasswareButton = (IDropDownButton) abar
                .getButton(ActionBar.GLASSWARE);
            IDropDownButton originalInstrumentsButton = (IDropDownButton) abar
                .getButton(ActionBar.TOOLS);
	 
            this.add(new IMenu(GLASSWARE, originalGlasswareButton.getActions()));
            // The Instruments submenu mirrors the ActionBar's TOOLS button.
            this.add(new IMenu(INSTRUMENTS, originalInstrumentsButton.getActions()));

            if (viewerMenu != null) {
                this.addSeparator();
                this.add(viewerMenu);
            }

            if (transferMenu != null) {
                this.addSeparator();
                this.add(transferMenu);
            }
        }
    }

    // fields
    private static final String GLASSWARE = In.translate("Glassware");
    private static final String INSTRUMENTS = In.translate("Instruments");
    private static final String TRANSFER = In.translate("Transfer Bar");
    private static final String VIEWERS = In.translate("Viewers");

    // listener class
    class GlasswareListener extends WorkspaceAdapter {

        public void pageSelected(WorkspaceEvent we) {
            WorkspacePage page = we.getPage();
            if (page != null && page instanceof WorkbenchPage) {
                resetMenus((WorkbenchPage) page);
            }
            else {
                resetMenus(null);
            }
        }

    }
}
