package syrodor.logging;

import syrodor.actions.ActionManager;
import syrodor.vlab.ConfigurationManager;
import syrodor.vlab.workspace.WorkspaceModel;

/**
 * Logs the lab's events as XML. What it listens to comes with the logging issue.
 */
public class XMLLogger extends AbstractVLabLogger {

	public XMLLogger(String userID, String sessionID, WorkspaceModel workspaceModel,
			ActionManager actionManager, ConfigurationManager configManager, LogDestination dest) {
		addDestination(dest);
	}
}
