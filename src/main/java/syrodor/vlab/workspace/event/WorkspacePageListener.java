package syrodor.vlab.workspace.event;

/**
 * Told when a WorkspacePage changes its title.
 */
public interface WorkspacePageListener {

	public void pageTitleChanged(WorkspacePageEvent wpe);
}
