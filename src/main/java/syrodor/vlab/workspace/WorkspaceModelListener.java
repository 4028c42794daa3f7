/*
 * Workbench model listener with added callbacks for showing and hiding help; Workspace implements
 * it and registers itself on its model.
 */
package syrodor.vlab.workspace;

import syrodor.data.Listener;
import syrodor.workbench.Workbench;

public interface WorkspaceModelListener extends Listener<Workbench> {

	/**
	 * Workspace handles this by reselecting an open help page or opening a new one.
	 */
	public void displayHelp();
	public void hideHelp();
}
