package syrodor.vlab.workbench;

import syrodor.actions.ActionManager;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.workbench.Workbench;

import java.awt.BorderLayout;

/**
 * The page of one Workbench, under its ActionBar.
 */
@SuppressWarnings("serial")
public class WorkbenchPage extends WorkspacePage {

	private final Workbench workbench;
	private final ActionBar actionBar;

	public WorkbenchPage(Workspace workspace, Workbench workbench, ActionManager actionManager, String title) {
		super(title);
		this.workbench = workbench;
		actionBar = new ActionBar(workbench);
		add(actionBar, BorderLayout.NORTH);
		add(workbench, BorderLayout.CENTER);
	}

	public Workbench getWorkbench() {
		return workbench;
	}

	public ActionBar getActionBar() {
		return actionBar;
	}

	/**
	 * The workbench takes the keyboard, so the selection keys reach it.
	 */
	public void select() {
		workbench.requestFocusInWindow();
	}
}
