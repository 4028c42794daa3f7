package syrodor.vlab.workspace;

import syrodor.actions.Action;
import syrodor.actions.ActionFacade;
import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.LogicalFlask;
import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.stockroom.StockroomModelListener;
import syrodor.storage.text.FileGrabber;
import syrodor.util.Debug;
import syrodor.vlab.VirtualLab;
import syrodor.vlab.browser.HTMLPage;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.vlab.workspace.event.WorkspaceListener;
import syrodor.vlab.workspace.event.WorkspacePageEvent;
import syrodor.vlab.workspace.event.WorkspacePageListener;
import syrodor.widgets.HTMLFile;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IMessageDialog;
import syrodor.widgets.IUtilities;
import syrodor.workbench.Workbench;
import syrodor.workbench.tools.GraphicalTool;
import syrodor.workbench.tools.ToolFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *	This class supports a centralized window management for Workbench components
 *	and other WorkspacePages, shown as tabs.
 *
 *	This class also implements a Model/View design pattern.   Access to
 *	Workbench state is defined in the Model.
 *
 *	@see		syrodor.vlab.workspace.WorkspacePage
 *	@see		syrodor.vlab.workspace.event.WorkspaceEvent
 *	@see		syrodor.vlab.workspace.event.WorkspaceListener
 *	@see		syrodor.vlab.workspace.event.WorkspacePageEvent
 *	@see		syrodor.vlab.workspace.event.WorkspacePageListener
 * @see        syrodor.vlab.workspace.WorkspaceModel
 */
public class Workspace extends JPanel implements
												  WorkspacePageListener,
												  StockroomModelListener,
												  WorkspaceModelListener
{

	/**********************************************************************
	*                                                                     *
	*     Action objects                                                  *
	*                                                                     *
	**********************************************************************/
	protected AddWorkbenchAction  ADD_WORKBENCH_ACTION ;
	protected RenamePageAction RENAME_PAGE_ACTION;
	protected DeletePageAction DELETE_PAGE_ACTION;



	private WorkbenchSelectionListener pageManagerListener;
	private MouseListener tabActionsDispatcher;
	private MouseMotionListener tabDragListener;

	private Vector<WorkspaceListener> listeners = new Vector<WorkspaceListener>();
	private WorkspaceModel model = null;
	private ActionManager	actionManager = null;

	// Used to number freshly created Workbenches; reset when the model
	// holds no more Workbenches.
	private int numberOfWorkbenchesAdded = 0;

	/**
	 * The JTabbedPane that "houses"  WorkspacePages.
	 */
	private JTabbedPane pageManager;

	/**
	 * Pop-up menu with the WorkspacePage actions, like renaming or
	 * deleting the selected page.
	 */
	private JPopupMenu pageActions;

	/**
	 * The VirtualLab "into which" this Workspace is embedded.
	 */
	private VirtualLab lab = null;



	/**********************************************************************
	*                                                                     *
	*     Constructor(s) and initializers                                 *
	*                                                                     *
	**********************************************************************/

	public Workspace(	WorkspaceModel model, ActionManager actionManager, boolean enableActions )
	{
		// A model is required; initListeners registers this Workspace with it, and page removal
		// and selection update it.
		Debug.iAssert( model != null );
		this.model = model;
		this.actionManager = actionManager;
		// The actions must exist before TabActions looks up their facades and before the
		// setDisabled calls below.
		initActions();
		// Constructor initialization "list"...
		initUI();
		// initUI must run first, since the listeners attach to the pageManager it creates.
		initListeners();
		if ( ! enableActions )
			pageActions = new JPopupMenu();
		else
			pageActions = new TabActions( actionManager );
		ADD_WORKBENCH_ACTION.setDisabled( ! enableActions );
		RENAME_PAGE_ACTION.setDisabled( ! enableActions );
		DELETE_PAGE_ACTION.setDisabled( ! enableActions );
	}

	/**
	 * The lab is set only after the delegated constructor has run, so getVirtualLab returns null
	 * until then.
	 */
	public Workspace( WorkspaceModel model, ActionManager actionManager, boolean enableActions, VirtualLab lab ) {
		this( model, actionManager, enableActions );
		this.lab = lab;
	}

	protected void initActions()
	{
		ADD_WORKBENCH_ACTION = new AddWorkbenchAction( actionManager );
		RENAME_PAGE_ACTION = new RenamePageAction( actionManager );
		DELETE_PAGE_ACTION = new DeletePageAction( actionManager );
		// Registering under the default names lets TabActions and the selection listener fetch the
		// same facades by name.
		actionManager.setAction( DefaultActionName.ADD_WORKBENCH, ADD_WORKBENCH_ACTION );
		actionManager.setAction( DefaultActionName.RENAME_PAGE_DIALOG, RENAME_PAGE_ACTION );
		actionManager.setAction( DefaultActionName.DELETE_PAGE, DELETE_PAGE_ACTION );
		System.out.println("Workspace.initActions: " + actionManager.getAction( DefaultActionName.RENAME_PAGE_DIALOG ));
	}


	/**
	 * Initializes the UI components in this instance.
	 */
	protected void initUI() {
		pageManager = new JTabbedPane( JTabbedPane.BOTTOM );
		BorderLayout layout = new BorderLayout();
		setLayout( layout );
		Border etched = BorderFactory.createEtchedBorder();
		setBorder( etched );
		add( pageManager, BorderLayout.CENTER );
	}


	/**
	 * Registers listeners to "catch" and process Workspace-related events.
	 */
	protected void initListeners() {
		// One dispatcher handles both the right-click pop-up and tab dragging, so it is registered
		// as both mouse and motion listener.
		tabActionsDispatcher = new TabActionsDispatcher();
		pageManager.addMouseListener( tabActionsDispatcher );
		tabDragListener = (TabActionsDispatcher) tabActionsDispatcher;
		pageManager.addMouseMotionListener( tabDragListener );
		// The same listener handles selection changes and the Ctrl+digit tab shortcuts.
		pageManagerListener = new WorkbenchSelectionListener();
		pageManager.addChangeListener( pageManagerListener );
		pageManager.addKeyListener( pageManagerListener );
		model.addListener(this);
	}

	/**********************************************************************
	*                                                                     *
	*     Public methods - general                                        *
	*                                                                     *
	**********************************************************************/

	/**
	 *	Selects the WorkspacePage at the given index.
	 *	@param		index specifies WorkspacePage to display.
	 *	@return		always <tt>true</tt>
	 */
	public boolean setCurrentPage( int index )
	{
		pageManager.setSelectedIndex( index );
		return true;
	}


	/**
	 *	Selects the given WorkspacePage.
	 *	@param		page specifies WorkspacePage to display.
	 *	@return		always <tt>true</tt>
	 */
	public boolean setCurrentPage( WorkspacePage page )
	{
		pageManager.setSelectedComponent( page );
		return true;
	}


	/**
	 *	Return count of WorkspacePages in this Workspace.
	 */
	public int getPageCount()
	{
		return pageManager.getTabCount();
	}



	/**
	 *	Returns WorkspacePage at specified index.
	 *	@param		index value >= 0 and < getPageCount()
	 */
	public WorkspacePage getPage( int index )
	{
		return (WorkspacePage)( pageManager.getComponentAt( index ) );
	}



	/**
		Returns the currently selected page in the <tt>Workspace</tt> or <tt>null</tt>
		if no page is selected (shouldn't happen).
		@return the currently selected page or <tt>null</tt>.
	*/
	public WorkspacePage getSelectedPage() {
		return (WorkspacePage) pageManager.getSelectedComponent();
	}



	/**
	 *	Finds index of specified page in Workspace.
	 *	@return		If page found, returns index of page; else returns -1;
	 *	@param		page reference to a WorkspacePage object.
	 */
	public int getIndexOfPage( WorkspacePage page )
	{
		int i = 0;
		int count = getPageCount();
		// Stops at the first tab whose component equals the page; count equal to the tab count
		// means no match.
		while (( i < getPageCount() ) && ( ! pageManager.getComponentAt( i ).equals( page ) ) )
			i++;
		return ( i == count ? -1 : i );
	}


	/**********************************************************************
	*                                                                     *
	*     Public methods - page management                                *
	*                                                                     *
	**********************************************************************/

	/**
	 *	Safely adds the provided WorkspacePage to this
	 * Workspace as the last tab.
	 *	@param		aPage the WorkspacePage to add; ignored if <tt>null</tt>.
	 */
	public void addPage( WorkspacePage aPage )
	{
		if (aPage == null) return;
		pageManager.addTab( aPage.getTitle(), aPage );
		// Registering as page listener routes later title changes to pageTitleChanged, which keeps
		// the tab label in step.
		aPage.addPageListener( this );
		// Dispatch created workspace events
		// to all registered WorkspaceListeners
		WorkspaceEvent we = new WorkspaceEvent( this, aPage, pageManager.getTabCount() - 1 );
		for ( int i = 0; i < listeners.size(); i++ )
		{
			WorkspaceListener l = listeners.elementAt( i );
			l.pageAdded( we );
		}
	}

	/**
		Returns the reference to the <code>VirtualLab</code> instance which this <code>Workspace</code>
		is contained in.
		@return the reference to this <code>Workspace</code>'s parent <code>VirtualLab</code>

	*/
	public VirtualLab getVirtualLab() {
		return lab;
	}


	/**
	 * Creates a new Workbench in the model and creates a new WorkbenchPage
	 * view for this Workbench, without selecting it.
	 */
	public void createWorkbench() {
		createWorkbench( false );
	}

	/**
	 *	Creates a new Workbench in the model and creates a new WorkbenchPage
	 *	view for this Workbench and (optionally) makes the newly created WorkbenchPage
	 *	a selected Component in the Workspace's "page manager".
	 *	@param		select determines whether the created WorkbenchPage
	 *				will be selected.
	 *  @see		WorkspacePage
	 *  @see		WorkbenchPage
	 */
	public void createWorkbench( boolean select ) {
		Workbench workbench = model.createNewWorkbench();
		// The counter is bumped before use, so after a reset the first title is "Workbench 1",
		// then "Workbench 2" and so on.
		String title =	In.translate( "Workbench" ) + ' ' + (++numberOfWorkbenchesAdded);
		WorkbenchPage newPage = new WorkbenchPage( this, workbench, actionManager, title );
		addPage( newPage );
		// Select the newly created WorkbenchPage by request.
		if (select)
			setCurrentPage( getPageCount() - 1 );
	}

	/**
	 * Removes a WorkspacePage from this Workspace
	 * @param	aPage the WorkspacePage to be removed
	 * @return	true if the WorkspacePage has been successfully removed;
	 * false otherwise
	 */
	public boolean removePage( WorkspacePage aPage )
	{
		if ( aPage == null ) return false;

		// The index must be taken before removal, since the page has no index afterwards; it is -1
		// if the page was not in this Workspace.
		int index = getIndexOfPage( aPage );
		pageManager.remove( aPage );
		// Update model and dispatch removed workspace event
		// to all registered listeners
		if ( aPage instanceof WorkbenchPage)
			model.remove(((WorkbenchPage)aPage).getWorkbench());
		WorkspaceEvent we = new WorkspaceEvent( this, aPage, index );
		for ( int i = 0; i < listeners.size(); i++ )
		{
			WorkspaceListener l = listeners.elementAt( i );
			l.pageRemoved( we );
		}
		// Listeners are told of the removal before the page is destroyed, so they can still query
		// it.
		aPage.destroy();
		// Numbering restarts only once the model holds no Workbenches, so open Workbenches never
		// share a number.
		if (model.getCount() == 0) numberOfWorkbenchesAdded = 0;
		return true;
	}

	/**
	 * Removes all WorkspacePages from this Workspace.
	 */
	public void removeAllPages() {

		// Removing from the last index down keeps the lower indices valid while tabs disappear.
		for ( int i = getPageCount() - 1; i >= 0; i-- ) {

			removePage( (WorkspacePage)( pageManager.getComponentAt( i ) ) );
		}
	}


	/**********************************************************************
	*                                                                     *
	*     Listener handling methods                                       *
	*                                                                     *
	**********************************************************************/

	public void addWorkspaceListener( WorkspaceListener w )
	{
		listeners.addElement( w );
	}

	public void removeWorkspaceListener( WorkspaceListener w )
	{
		listeners.removeElement( w );
	}


	/**********************************************************************
	*                                                                     *
	*     Implementations of listener interfaces                          *
	*                                                                     *
	**********************************************************************/

	public void pageTitleChanged( WorkspacePageEvent wpe ) {

		WorkspacePage page = (WorkspacePage) wpe.getSource();
		int i = getIndexOfPage( page );
		String title = page.getTitle();
		pageManager.setTitleAt( i, title );

		// Notify all registered listeners of the rename
		WorkspaceEvent we = new WorkspaceEvent( this, page, i );
		for ( WorkspaceListener listener : listeners) {
			listener.pageRenamed( we );
		}
	}

	public void itemRetrieved( AbstractFile file )
	{
		// A null file leaves the type empty, so no branch matches and nothing is added.
		String type = "";
		if ( file != null )
			type = file.getType();

		Solution s;
		if ( type.startsWith( "solution" ) )
		{
			s = (Solution) file.getData();
			// Add a copy of the retrieved Solution to the current Workbench
			model.getCurrent().add(
				s.clone(), file );
		} else if ( type.startsWith( "file" ) )
		{
			String url = (String) file.getData();
			// If an HTMLPage with the given URL already exists
			// then we only need to "re-select" it but we do not
			// create a new page.
			boolean found = false;
			for ( int i = 0; i < getPageCount(); i++ )
			{
				WorkspacePage current = getPage( i );
				if ( current instanceof HTMLPage )
				{
					HTMLPage hp = (HTMLPage) current;
					if ( hp.getURL().equals( url ) )
					{
						setCurrentPage( i );
						found = true;
						break;
					}
				}
			}

			if ( ! found )
			{
				try
				{
					HTMLPage hp = new HTMLPage( url, this );
					addPage( hp );
					setCurrentPage( getPageCount() - 1 );
				} catch ( Exception e )
				{
					String m = "Could not load the specified file!\n" +
							   "\nPlease contact your instructor if the problem persists.";
					String t = "Error";
					IInternalFrame f = IUtilities.getTopmostFrame( this );
					if ( f != null )
						f.add( new IMessageDialog( m, t ), true );
					// The trace is printed even when no frame is found to show the dialog.
					e.printStackTrace();
				}
			}
		} else if ( type.startsWith( "flask" ) )
		{
			FlaskFactory.FlaskType flaskID = ( FlaskFactory.FlaskType ) file.getData();
			LogicalFlask lflask = FlaskFactory.getFlask( flaskID );
			// A new Solution named after the flask, with an empty Vector, is made for each drop.
			s = new Solution( lflask.getName(), lflask.getName(), 298.15, 0.0, new Vector<>(), lflask, false );
			model.getCurrent().add( s, flaskID );
		} else if ( type.startsWith( "tool" ) )
		{
			GraphicalTool tool = ToolFactory.getTool(( ToolFactory.Type ) file.getData() );
			model.getCurrent().getModel().addDesktopComponent( tool, true );
		}
	}


	public void displayHelp()
	{
		IInternalFrame f = IUtilities.getParentFrame( this );
		if ( f != null )
			f.setBusy( true );
		String helpFolder = "docs/";
		// Language-specific help folder, e.g. "docs_xx/"
		String translatedHelpFolder = helpFolder.substring( 0, helpFolder.lastIndexOf( '/' ) )
								 + "_" + In.getLanguageCode()
								 + helpFolder.substring( helpFolder.lastIndexOf( '/' ), helpFolder.length() );
		try
		{
			// Any failure to find the translated table of contents falls back to "docs/".
			if (FileGrabber.getFile( translatedHelpFolder + "Toc.htm" ) != null)
			{
				helpFolder = translatedHelpFolder;
			}
		}
		catch ( Exception ignored ) { }
		
		 String url = helpFolder + "Toc.htm";
		boolean found = false;

		for ( int i = 0; i < getPageCount(); i++ )
		{
			WorkspacePage current = getPage( i );
			if ( current instanceof HTMLPage )
			{
				HTMLPage hp = (HTMLPage) current;
				// Any page under the help folder counts as the help page, even if it has since
				// browsed to another help file.
				if ( hp.getURL().startsWith( helpFolder ) )
				{
					setCurrentPage( i );

					// Load the table of contents into this help page
					if ( ! hp.getURL().equals( url ) ) {

						HTMLFile hf = new HTMLFile( url, hp.getBrowser() );
						hp.getBrowser().addHTMLFile( hf );
					}

					found = true;
					break;
				}
			}
		}

		if ( ! found )
		{
			HTMLPage hp = new HTMLPage( url, this );
			addPage( hp );
			setCurrentPage( getPageCount() - 1 );
		}
		if ( f != null )
			f.setBusy( false );
	}

	public void hideHelp() {
	}

	public void elementAdded(Workbench element) {
	}

	public void elementDeselected(Workbench element) {
	}

	public void elementRemoved(Workbench element) {
	}

	public void elementSelected(Workbench element) {
	}

	/**********************************************************************
	*                                                                     *
	*     Inner classes                                                   *
	*                                                                     *
	**********************************************************************/

	protected class TabActions extends JPopupMenu {

		TabActions( ActionManager actionManager ) {

			add( actionManager.getActionFacade( DefaultActionName.RENAME_PAGE_DIALOG ) );
			add( actionManager.getActionFacade( DefaultActionName.DELETE_PAGE ) );
		}
	}

	protected class TabActionsDispatcher extends MouseAdapter implements MouseMotionListener {

		// For the dragging operations on Workspace tabs
		private boolean dragging = false;
		/**
		 * -1 while no tab is being dragged.
		 */
		private int oldTabIndex = -1;

		private MouseEvent me = null;

		public void mousePressed(final MouseEvent event) {

			if (SwingUtilities.isRightMouseButton(event)) {

				int index = pageManager.getUI().tabForCoordinate( pageManager, event.getX(), event.getY() );
				// tabForCoordinate gives -1 off the tabs, so the pop-up only opens on an enabled
				// tab.
				if (index >= 0 && pageManager.isEnabledAt( index )) {

					if (pageActions.isVisible()) {
						// The pop-up is already shown: show it again once the
						// current event has been processed.
						me = event;
						// The event is kept in a field so the deferred run can read its
						// coordinates.
						SwingUtilities.invokeLater(new Thread() {
							public void run() {

								pageActions.show( pageManager, me.getX(), me.getY() );
							}
						});
					}
					else {

						pageActions.show( pageManager, event.getX(), event.getY() );
					}
				}
			}
		}

		public void mouseReleased(MouseEvent event) {
			// Releasing the mouse ends any drag, even one that never reached another tab.
			dragging = false;
		}

		public void mouseDragged( MouseEvent e ) {

			if (dragging) {

				// we're alrady dragging one of the tabs
				int newTabIndex = pageManager.getUI().tabForCoordinate( pageManager, e.getX(), e.getY() );
				// get the index of the tab to which we've been dragged

				// if it's a valid tab and it is not the tab being dragged
				// then move the tab at oldTabIndex to newTabIndex
				if (newTabIndex >= 0 && oldTabIndex != newTabIndex) {

					// remove and reinsert the tab being dragged
					WorkspacePage draggedPage = (WorkspacePage) pageManager.getComponentAt(oldTabIndex);
					pageManager.remove( oldTabIndex );

					// Only the title is carried over; the tab is reinserted with no icon or
					// tooltip.
					pageManager.insertTab( draggedPage.getTitle(), null, draggedPage, null, newTabIndex );
					pageManager.setSelectedIndex( newTabIndex );

					// notify all registered listeners of the reordering
					WorkspaceEvent we = new WorkspaceEvent( Workspace.this, draggedPage, newTabIndex );
					for ( int i = 0; i < listeners.size(); i++ ) {

						WorkspaceListener l = listeners.elementAt( i );
						l.pageReordered( we );
					}

					// end dragging
					dragging = false;
				}
			}
			// not currently dragging: start dragging if the mouse is over a tab
			else {

				oldTabIndex = pageManager.getUI().tabForCoordinate( pageManager, e.getX(), e.getY() );
				// Dragging starts only when the press point lies on a tab.
				dragging = ( oldTabIndex >= 0 );
			}
		}

		public void mouseMoved( MouseEvent e ) {

		}
	}


	protected class RenamePageAction extends Action {

		private boolean disabled = false;


		RenamePageAction( ActionManager actionManager ) {
			super( DefaultActionName.RENAME_PAGE_DIALOG, actionManager );
			ActionFacade facade = actionManager.getActionFacade( name );
			facade.setName( In.translate("Rename Tab...") );
		}


		public Map<String, Object> doAction( ActionEvent ae ) {

			IInternalFrame f = IUtilities.getParentFrame( pageManager );
			if (f != null) {
				// Nothing is shown when the pane has no parent frame.
				f.addModalInternalFrame( new RenameDialog( (WorkspacePage) pageManager.getSelectedComponent() ) );
			}
			return Collections.EMPTY_MAP;
		}

		void setDisabled( boolean value ) {

			disabled = value;
		}


		public void setEnabled( boolean value ) {

			// Once setDisabled(true) has been called, enabling requests leave the facade as it is.
			if ( ! disabled ) {

				actionManager.getActionFacade( name ).setEnabled( value );
			}
		}
	}


	protected class DeletePageAction extends Action {

		private boolean disabled = false;


		DeletePageAction( ActionManager actionManager ) {
			super( DefaultActionName.DELETE_PAGE, actionManager );
			ActionFacade facade = actionManager.getActionFacade( name );
			facade.setName( In.translate("Delete Tab") );
		}


		public Map<String, Object> doAction( ActionEvent ae ) {

			// With no selected page this passes null, which removePage rejects with false.
			removePage( getSelectedPage() );
			return Collections.EMPTY_MAP;
		}

		void setDisabled( boolean value ) {

			disabled = value;
		}


		public void setEnabled( boolean value ) {

			if ( ! disabled ) {

				actionManager.getActionFacade( name ).setEnabled( value );
			}
		}
	}


	/**
	 * Implements the action for adding Workbench pages to the <tt>Workspace</tt>.
	 * This actions is used from menu items, toolbars etc. to add a new <tt>WorkbenchPage</tt>
	 * to the workspace.
	 */
	protected class AddWorkbenchAction extends Action {

		private boolean disabled = false;


		protected AddWorkbenchAction( ActionManager actionManager ) {

			super( DefaultActionName.ADD_WORKBENCH, actionManager );
			ActionFacade facade = actionManager.getActionFacade( name );
			facade.setName( In.translate("New Workbench") );
		}


		/**
		 * Creates a new Workbench page when this action is performed.
		 * @param	event the event the resulted in this action being performed
		 * @return an empty map
		 * @see syrodor.actions.Action
		 */
		public Map<String, Object> doAction( ActionEvent event ) {
			
			createWorkbench();
			return Collections.EMPTY_MAP;
		}

		/**
		 * Controls whether this action is disabled for good, i.e. whether
		 * calls to {@link #setEnabled} are ignored.
		 * @param value <tt>true</tt> if calls to {@link #setEnabled} are to be ignored;
		 * <tt>false</tt> otherwise.
		 */
		void setDisabled( boolean value ) {
			disabled = value;
		}


		/**
		 * Either enables or disables this action. This has no effect if
		 * this action has been disabled for good via {@link #setDisabled}.
		 * @param value <tt>true</tt> if this action becomes enabled; <tt>false</tt>
		 * otherwise.
		 */
		public void setEnabled( boolean value ) {

			if ( ! disabled ) {

				actionManager.getActionFacade( name ).setEnabled( value );
			}
		}
	}


	protected class WorkbenchSelectionListener
								implements ChangeListener, KeyListener  {

	/**
	 * Remembered between changes so the previously selected page can be deselected.
	 */
	private WorkspacePage selectedPage = null;



	WorkbenchSelectionListener(  )
	{
	}



	/**
	*  Implements "selection" in tabbed pane.
	*  Allows various WorkspacePages to handle gaining and losing focus by
	*  "going to sleep" when another page is selected, then "waking up" when
	*  the page again becomes the selected page.
	*/
	public void stateChanged( ChangeEvent e )
	{
		// The old page is deselected before the new one is selected, so only one page is active at
		// a time.
		WorkspacePage oldPage = selectedPage;
		selectedPage = getSelectedPage();
		// Deselect the previously selected page
		if ( oldPage != null )
		{
			oldPage.deselect();
		}
		// Select the new page and update the action names
		if ( selectedPage != null ) {

			selectedPage.select();
			// With a page titled Workbench 2 the items read: Rename "Workbench 2"... and Delete
			// "Workbench 2".
			actionManager.getActionFacade( DefaultActionName.RENAME_PAGE_DIALOG ).setName(
					In.translate("Rename") + ' ' + '"' + selectedPage.getTitle() + '"' + "..." );

			actionManager.getActionFacade( DefaultActionName.DELETE_PAGE ).setName(
					In.translate("Delete") + ' ' + '"' + selectedPage.getTitle() + '"' );
		}
		// Only WorkbenchPages change the model's current Workbench; other pages leave it as it
		// was.
		if (selectedPage instanceof WorkbenchPage)
			model.setCurrent(((WorkbenchPage)selectedPage).getWorkbench());
		// Rename and Delete are enabled only while some page is selected.
		RENAME_PAGE_ACTION.setEnabled( selectedPage != null );
		DELETE_PAGE_ACTION.setEnabled( selectedPage != null );
		// Dispatch events to all registered workspace listeners
		int index = pageManager.getSelectedIndex();
		// The index is -1 and the page null when no tab is selected.
		WorkspaceEvent we = new WorkspaceEvent( Workspace.this, selectedPage, index );
		for ( int i = 0; i < listeners.size(); i++ )
		{
			WorkspaceListener l = listeners.elementAt( i );
			l.pageSelected( we );
		}
	}

	public void keyTyped( KeyEvent e ) {

		char key = e.getKeyChar();
		int modifiers = e.getModifiers();
		if ( ( ( modifiers & KeyEvent.CTRL_DOWN_MASK ) != 0 ||
		( modifiers & KeyEvent.CTRL_MASK ) != 0 ) && ( '1' <= key && key <= '9' ) ) {

			// '1' selects the first tab, '2' the second and so on
			int index = key - '1';
			if ( index < pageManager.getTabCount() )
				pageManager.setSelectedIndex( index );
		}
	}
	public void keyPressed( KeyEvent e ) {}
	public void keyReleased( KeyEvent e ) {}

	}
}
