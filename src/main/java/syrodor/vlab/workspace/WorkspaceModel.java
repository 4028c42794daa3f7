package syrodor.vlab.workspace;

import syrodor.data.ModelInterface;
import syrodor.widgets.DesktopSelectionListener;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.Workbench;
import syrodor.workbench.event.WorkbenchListener;

/**
 * Model holding the Workbenches shown by a Workspace, plus the help display state.
 */
public interface WorkspaceModel extends ModelInterface<Workbench> {

	/**
		Creates a new <code>Workbench</code> and adds it to this model.
		@return reference to the <code>Workbench</code> created
	*/
	public Workbench createNewWorkbench();

	/**
	 * Show or hide the help pages; listeners get matching callbacks.
	 */
	public void displayHelp();
	public void hideHelp();

	/**
		Determines if the help pages are currently displayed.
		@return <tt>true</tt> if help pages are currently displayed; <tt>false</tt> otherwise
	*/
	public boolean isHelpDisplayed();

	/**
	 * Registration of listeners for selection, desktop selection and Workbench events.
	 */
	public void addSelectionListener( SelectionListener listener );

	public void removeSelectionListener( SelectionListener listener );

	public void addDesktopSelectionListener( DesktopSelectionListener listener );

	public void removeDesktopSelectionListener( DesktopSelectionListener listener );

	public void addWorkbenchListener( WorkbenchListener listener );

	public void removeWorkbenchListener( WorkbenchListener listener );
}
