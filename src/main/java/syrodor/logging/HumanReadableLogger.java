package syrodor.logging;

import syrodor.actions.ActionManager;
import syrodor.vlab.ConfigurationManager;
import syrodor.vlab.workspace.WorkspaceModel;

/**
 * Logs the lab's events as readable lines. What it listens to comes with the logging issue.
 */
public class HumanReadableLogger extends AbstractVLabLogger {

	public HumanReadableLogger(WorkspaceModel workspaceModel, ActionManager actionManager,
			ConfigurationManager configManager, LogDestination dest) {
		addDestination(dest);
	}
}
