package syrodor.vlab.workspace;

import syrodor.vlab.workspace.event.WorkspacePageEvent;
import syrodor.vlab.workspace.event.WorkspacePageListener;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A page shown as a tab of the Workspace, with a title its listeners follow.
 */
@SuppressWarnings("serial")
public abstract class WorkspacePage extends JPanel {

	private String title;
	private final Vector<WorkspacePageListener> listeners = new Vector<WorkspacePageListener>();

	protected WorkspacePage(String title) {
		super(new BorderLayout());
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Retitles the page and tells its listeners.
	 */
	public void setTitle(String title) {
		this.title = title;
		WorkspacePageEvent wpe = new WorkspacePageEvent(this);
		for (WorkspacePageListener l : new Vector<WorkspacePageListener>(listeners))
			l.pageTitleChanged(wpe);
	}

	public void addPageListener(WorkspacePageListener l) {
		listeners.add(l);
	}

	/**
	 * Called when the page becomes the selected tab; pages that wake up then override it.
	 */
	public void select() {
	}

	/**
	 * Called when another tab is selected instead of this page; pages that rest then override it.
	 */
	public void deselect() {
	}

	/**
	 * Called once the page has been removed from its Workspace; it is not shown again.
	 */
	public void destroy() {
		listeners.clear();
		removeAll();
	}
}
