/*
 * Holds the lab's Workbenches as a Model with one of them current, and spreads listeners out to
 * them. Each kind of listener is kept in its own list and added at once to every existing
 * Workbench. createNewWorkbench adds all of them to a new Workbench before it joins the model, so
 * a listener registered here reaches Workbenches made both earlier and later. Help listeners are
 * the model listeners that also implement WorkspaceModelListener; displayHelp and hideHelp set the
 * flag and tell them.
 */
package syrodor.vlab.workspace;

import syrodor.actions.ActionManager;
import syrodor.data.Listener;
import syrodor.data.Model;
import syrodor.widgets.DesktopSelectionListener;
import syrodor.widgets.IHistoryBuffer;
import syrodor.widgets.IUtilities;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchModel;
import syrodor.workbench.event.WorkbenchListener;

import java.util.Vector;

/**
 * The Workbenches of a lab, one of them current, and whether its help is shown. The selection,
 * desktop selection and Workbench listeners registered here hear every Workbench of the model.
 */
public class DefaultWorkspaceModel extends Model<Workbench> implements WorkspaceModel {

	private final ActionManager actionManager;
	/**
	 * One history buffer serves the whole lab, and it is bound again to the ActionManager whenever
	 * a Workbench becomes current.
	 */
	private final IHistoryBuffer history = new IHistoryBuffer();
	private final Vector<WorkspaceModelListener> helpListeners = new Vector<WorkspaceModelListener>();
	private final Vector<SelectionListener> selectionListeners = new Vector<SelectionListener>();
	private final Vector<DesktopSelectionListener> desktopSelectionListeners = new Vector<DesktopSelectionListener>();
	private final Vector<WorkbenchListener> workbenchListeners = new Vector<WorkbenchListener>();
	private boolean helpDisplayed = false;

	public DefaultWorkspaceModel(ActionManager actionManager) {
		this.actionManager = actionManager;
	}

	public Workbench createNewWorkbench() {
		// Listeners are attached before add, so the new Workbench already carries them when the
		// model's own listeners hear that it was added.
		Workbench workbench = new Workbench(new WorkbenchModel(), this, actionManager);
		for (SelectionListener l : selectionListeners)
			workbench.addSelectionListener(l);
		for (DesktopSelectionListener l : desktopSelectionListeners)
			workbench.getModel().addSelectionListener(l);
		for (WorkbenchListener l : workbenchListeners)
			register(workbench, l, true);
		add(workbench);
		return workbench;
	}

	/**
	 * The clipboard and history take their actions into this lab's ActionManager before the
	 * Workbenches hear of the selection. A Workbench gives up the clipboard when it hears that
	 * another one is selected, which may come after the new one took it, so the new one is told
	 * again last.
	 */
	public void setCurrent(Workbench workbench) {
		if (workbench != null) {
			IUtilities.getClipboard().update(actionManager);
			history.update(actionManager);
		}
		Workbench old = getCurrent();
		super.setCurrent(workbench);
		// Setting the Workbench that is already current skips the repeated elementSelected.
		if (workbench != null && workbench != old)
			workbench.elementSelected(workbench);
	}

	public void addListener(Listener<? super Workbench> listener) {
		super.addListener(listener);
		if (listener instanceof WorkspaceModelListener)
			helpListeners.add((WorkspaceModelListener) listener);
	}

	public void displayHelp() {
		helpDisplayed = true;
		// The loop runs over a copy, so a listener that registers another during the call does not
		// disturb it.
		for (WorkspaceModelListener l : new Vector<WorkspaceModelListener>(helpListeners))
			l.displayHelp();
	}

	public void hideHelp() {
		helpDisplayed = false;
		for (WorkspaceModelListener l : new Vector<WorkspaceModelListener>(helpListeners))
			l.hideHelp();
	}

	public boolean isHelpDisplayed() {
		return helpDisplayed;
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
		for (Workbench w : getElements())
			w.addSelectionListener(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
		for (Workbench w : getElements())
			w.removeSelectionListener(listener);
	}

	public void addDesktopSelectionListener(DesktopSelectionListener listener) {
		// Desktop selection listeners go on each Workbench's model, not on the Workbench itself as
		// plain selection listeners do.
		desktopSelectionListeners.add(listener);
		for (Workbench w : getElements())
			w.getModel().addSelectionListener(listener);
	}

	public void removeDesktopSelectionListener(DesktopSelectionListener listener) {
		desktopSelectionListeners.remove(listener);
		for (Workbench w : getElements())
			w.getModel().removeSelectionListener(listener);
	}

	public void addWorkbenchListener(WorkbenchListener listener) {
		workbenchListeners.add(listener);
		for (Workbench w : getElements())
			register(w, listener, true);
	}

	public void removeWorkbenchListener(WorkbenchListener listener) {
		workbenchListeners.remove(listener);
		for (Workbench w : getElements())
			register(w, listener, false);
	}

	private static void register(Workbench w, WorkbenchListener l, boolean add) {
		// A WorkbenchListener hears three kinds of model events: connections, desktop changes and
		// selections. The add and remove branches must cover the same three.
		WorkbenchModel m = (WorkbenchModel) w.getModel();
		if (add) {
			m.addConnectionListener(l);
			m.addDesktopListener(l);
			m.addSelectionListener(l);
		} else {
			m.removeConnectionListener(l);
			m.removeDesktopListener(l);
			m.removeSelectionListener(l);
		}
	}
}
