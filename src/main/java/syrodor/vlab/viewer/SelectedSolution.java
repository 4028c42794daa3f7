/*
 * Keeps the Solution of the one GraphicalFlask selected on the current Workbench, and calls the
 * consumer with it. It registers with the WorkspaceModel for desktop selection and Workbench
 * events, and with the tracked Solution for its changes. Each such event runs update, which finds
 * the selection again, moves the solution listener to the new solution and hands the result on.
 */
package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.data.Listener;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.DesktopSelectionListener;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;

import java.util.List;
import java.util.function.Consumer;

/**
 * Follows the solution of the flask selected alone on the current workbench: it is handed on (or
 * null) at each change of the selection, of the current workbench or of the solution itself.
 */
public class SelectedSolution implements DesktopSelectionListener, Listener<Workbench>, SolutionListener {

	private final WorkspaceModel workspaceModel;
	private final Consumer<Solution> followers;
	/**
	 * Null when no single flask is selected; this is the only Solution this object listens to.
	 */
	private Solution solution;

	public SelectedSolution(WorkspaceModel workspaceModel, Consumer<Solution> followers) {
		this.workspaceModel = workspaceModel;
		this.followers = followers;
		workspaceModel.addDesktopSelectionListener(this);
		workspaceModel.addListener(this);
	}

	public Solution getSolution() {
		return solution;
	}

	/** Finds the selected solution again and hands it on. */
	public void update() {
		Solution selected = null;
		Workbench workbench = workspaceModel.getCurrent();
		List<IDesktopComponent> components = workbench == null ? null : workbench.getModel().getSelected();
		// Two or more selected components, or one that is not a flask, count as no selection.
		if (components != null && components.size() == 1 && components.get(0) instanceof GraphicalFlask)
			selected = ((GraphicalFlask) components.get(0)).getPeer();
		// The comparison is by identity, so the listener moves only when a different Solution is
		// selected.
		if (selected != solution) {
			if (solution != null)
				solution.removeSolutionListener(this);
			if (selected != null)
				selected.addSolutionListener(this);
			solution = selected;
		}
		// This runs even when the solution is unchanged, so followers also hear of changes inside
		// it.
		followers.accept(solution);
	}

	public void solutionChanged(SolutionEvent se) {
		update();
	}

	public void selectionAdded(List<IDesktopComponent> newSelected) {
		update();
	}

	public void selectionRemoved(List<IDesktopComponent> oldSelected) {
		update();
	}

	public void selectionChanged(List<IDesktopComponent> oldSelected, List<IDesktopComponent> newSelected) {
		update();
	}

	public void elementAdded(Workbench element) {
	}

	public void elementRemoved(Workbench element) {
	}

	public void elementSelected(Workbench element) {
		update();
	}

	public void elementDeselected(Workbench element) {
		update();
	}
}
