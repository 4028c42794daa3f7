package syrodor.vlab.workspace.event;

/**
 * A WorkspaceListener that ignores every change; subclasses override what they need.
 */
public class WorkspaceAdapter implements WorkspaceListener {

	public void pageAdded(WorkspaceEvent we) {
	}

	public void pageRemoved(WorkspaceEvent we) {
	}

	public void pageRenamed(WorkspaceEvent we) {
	}

	public void pageReordered(WorkspaceEvent we) {
	}

	public void pageSelected(WorkspaceEvent we) {
	}
}
