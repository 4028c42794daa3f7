package syrodor.vlab.workspace.event;

/**
 * Told of the page changes of a Workspace.
 */
public interface WorkspaceListener {

	public void pageAdded(WorkspaceEvent we);

	public void pageRemoved(WorkspaceEvent we);

	public void pageRenamed(WorkspaceEvent we);

	public void pageReordered(WorkspaceEvent we);

	public void pageSelected(WorkspaceEvent we);
}
