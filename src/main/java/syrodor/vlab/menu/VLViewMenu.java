/*
 * Builds the View menu: a Themes submenu of four radio items, a separator, then one radio item per
 * workspace page that switches to that page. PageListener keeps the page items in step, either
 * appending one item directly or reconciling the list through updatePageActions. Page actions move
 * between inUseActions and the availActions queue, so actions of removed items are reused before
 * new ones are made.
 */
package syrodor.vlab.menu;

import syrodor.international.In;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.vlab.workspace.event.WorkspaceAdapter;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.widgets.IAction;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IMenuItem;
import syrodor.widgets.IRadioButtonMenuItem;
import syrodor.widgets.ITopLevelMenu;
import syrodor.widgets.themes.DefaultTheme;
import syrodor.widgets.themes.EmeraldTheme;
import syrodor.widgets.themes.NeutralTheme;
import syrodor.widgets.themes.PresentationTheme;
import syrodor.widgets.themes.ThemeAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VLViewMenu extends ITopLevelMenu {

    // Constructor
    public VLViewMenu(Workspace workspace) {
        super(In.translateAndFilterMnemonic("&View"));
        setMnemonic(In.translateAndChooseMnemonic("&View"));
        this.workspace = workspace;

        inUseActions = new ArrayList<SelectPageAction>();
        availActions = new LinkedList<SelectPageAction>();  //queue of page actions available for reuse

        IInternalFrame main = workspace.getVirtualLab().getMainFrame();

        ThemeAction dAction = new ThemeAction(new DefaultTheme(), main);
        IRadioButtonMenuItem dMI = new IRadioButtonMenuItem(dAction);
        ThemeAction pAction = new ThemeAction(new PresentationTheme(), main);
        IRadioButtonMenuItem pMI = new IRadioButtonMenuItem(pAction);
        ThemeAction nAction = new ThemeAction(new NeutralTheme(), main);
        IRadioButtonMenuItem nMI = new IRadioButtonMenuItem(nAction);
        ThemeAction eAction = new ThemeAction(new EmeraldTheme(), main);
        IRadioButtonMenuItem eMI = new IRadioButtonMenuItem(eAction);
        // ThemeAction's last selection is held at class level, so a rebuilt menu restores it by
        // matching each item's text against that action's toString and recording this menu's
        // matching action instead; if nothing matches, no theme item is selected.
        if (ThemeAction.getLastSelected() == null) {
            dAction.setSelected(true);  //this is the default at the Application scope
            ThemeAction.setLastSelected(dAction);
        }
        else {
            String name = ThemeAction.getLastSelected().toString();  
            if (dMI.getText().equals(name)) {
                dAction.setSelected(true);
                ThemeAction.setLastSelected(dAction);
            }
            else if (pMI.getText().equals(name)) {
                pAction.setSelected(true);
                ThemeAction.setLastSelected(pAction);
            }
            else if (nMI.getText().equals(name)) {
                nAction.setSelected(true);
                ThemeAction.setLastSelected(nAction);
            }
            else if (eMI.getText().equals(name)) {
                eAction.setSelected(true);
                ThemeAction.setLastSelected(eAction);
            }
        }
        add(THEMES, dMI);
        add(THEMES, pMI);
        add(THEMES, nMI);
        add(THEMES, eMI);

        this.addSeparator();

        // The Themes submenu and the separator take positions 0 and 1, so page i sits at menu
        // position i + 2.
        this.pageActionsOffset += 2;  //number of items ahead of the pages in the menu
        updatePageActions();

        workspace.addWorkspaceListener(new PageListener());
    }

    protected void updatePageSelected(int selectedIndex) {
        for (int ind = 0; ind < inUseActions.size(); ind++) {
            SelectPageAction action = inUseActions.get(ind);
            // An index that no action holds leaves every page item unselected.
            action.setSelected(action.index == selectedIndex);
        }
    }

    /**
     * Reconciles page items with the workspace in three passes, relying on the rule that the
     * action at position pageActionsOffset + i holds index i: retitle existing items, append items
     * for extra pages, then drop surplus items.
     */
    protected void updatePageActions() {
        int itemIndex;
        // Stops at the shorter of the item list and the page list, leaving itemIndex just past the
        // last retitled item for the passes below.
        for (itemIndex = pageActionsOffset;
                 itemIndex < this.getItemCount() &&
                 itemIndex - this.pageActionsOffset < workspace.getPageCount();
                 itemIndex++) {
            SelectPageAction action =
                (SelectPageAction)
                    ((IRadioButtonMenuItem) this.getItem(itemIndex)).getController();
            action.setName(workspace.getPage(action.index).getTitle());
        }
        // With offset 2, three page items and five pages leave itemIndex at 5, so pages 3 and 4
        // get new items.
        while (this.getItemCount() - this.pageActionsOffset < workspace.getPageCount()) {
            SelectPageAction action =
                (availActions.peek() != null)? availActions.poll() :
                                               new SelectPageAction();
            action.index = itemIndex - this.pageActionsOffset;
            action.setName(workspace.getPage(action.index).getTitle());
            inUseActions.add(action);
            IRadioButtonMenuItem item = new IRadioButtonMenuItem(action);
            this.add(item);
            itemIndex++;
        }
        // itemIndex stays fixed because each remove shifts later items down; with five page items
        // and three pages, position 5 is removed twice and both actions return to the queue.
        while (this.getItemCount() - this.pageActionsOffset > workspace.getPageCount()) {
            SelectPageAction action =
                (SelectPageAction)
                    ((IRadioButtonMenuItem) this.getItem(itemIndex)).getController();
            inUseActions.remove(action);
            availActions.offer(action); //offer to return to the queue of 'available' actions
            this.remove(itemIndex);
        }
        // The disabled placeholder sits where the first page item would go, and pageAdded removes
        // it when the first page arrives.
        if (workspace.getPageCount() == 0) {
            IMenuItem noTabsMI = new IMenuItem(NO_TABS);
            noTabsMI.setEnabled(false);
            this.add(noTabsMI);
        }
        // Selection is refreshed last so reused or new actions do not keep a stale selected state.
        updatePageSelected(workspace.getIndexOfPage(this.workspace.getSelectedPage()));
    }

    // fields
    private static final String NO_TABS = In.translate("No Tabs");
    private static final String THEMES = In.translate("Themes");

    private Workspace workspace = null;
    private List<SelectPageAction> inUseActions;
    private Queue<SelectPageAction> availActions;
    private int  pageActionsOffset = 0;  //number of items ahead of the pages in the menu

    // class
    class SelectPageAction extends IAction {

        /**
         * Position of the page this action selects; set before its item is added.
         */
        int index = -1;

        public void actionPerformed(ActionEvent e) {
            workspace.setCurrentPage(index);
        }

    }

    // listener class
    class PageListener extends WorkspaceAdapter {

        public void pageAdded(WorkspaceEvent we) {
            if (workspace.getPageCount() == 1) {
                VLViewMenu.this.remove(NO_TABS);
            }
            WorkspacePage page = we.getPage();
            SelectPageAction action =
                (VLViewMenu.this.availActions.peek() != null)?
                    VLViewMenu.this.availActions.poll() :
                    new SelectPageAction();
            // The new item is appended with the last index, matching the page at the end of the
            // workspace's order.
            action.index = VLViewMenu.this.workspace.getPageCount()-1;
            action.setName(page.getTitle());
            inUseActions.add(action);
            IRadioButtonMenuItem item = new IRadioButtonMenuItem(action);
            VLViewMenu.this.add(item);
            updatePageSelected(VLViewMenu.this.workspace.getIndexOfPage(
                                VLViewMenu.this.workspace.getSelectedPage()));
        }

        /**
         * Removal, reordering and renaming all reconcile through updatePageActions, which retitles
         * items by index and trims or grows the list.
         */
        public void pageRemoved(WorkspaceEvent we) {
            updatePageActions();
        }

        public void pageReordered(WorkspaceEvent we) {
            updatePageActions();
        }

        public void pageRenamed(WorkspaceEvent we) {
            updatePageActions();
        }

        public void pageSelected(WorkspaceEvent we) {
            updatePageSelected(we.getIndex());
        }
    }
}
