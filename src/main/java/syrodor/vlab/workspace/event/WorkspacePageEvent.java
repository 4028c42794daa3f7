package syrodor.vlab.workspace.event;

import java.util.EventObject;

import syrodor.vlab.workspace.WorkspacePage;

/**
 * A change of a WorkspacePage, which is its source.
 */
@SuppressWarnings("serial")
public class WorkspacePageEvent extends EventObject {

	public WorkspacePageEvent(WorkspacePage page) {
		super(page);
	}
}
