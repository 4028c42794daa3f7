package syrodor.vlab.workspace.event;

import java.util.EventObject;

import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspacePage;

/**
 * A page of a Workspace added, removed, renamed, reordered or selected, with its tab index.
 */
@SuppressWarnings("serial")
public class WorkspaceEvent extends EventObject {

	private final WorkspacePage page;
	private final int index;

	public WorkspaceEvent(Workspace source, WorkspacePage page, int index) {
		super(source);
		this.page = page;
		this.index = index;
	}

	public WorkspacePage getPage() {
		return page;
	}

	/** The page's tab index, -1 if it has none. */
	public int getIndex() {
		return index;
	}
}
