package syrodor.widgets;

import syrodor.actions.Action;
import syrodor.actions.ActionFacade;
import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.international.In;
import syrodor.util.Debug;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Map;

/**
 *	A clipboard that keeps contents between user interface components.
 *	Copy, cut, paste, delete, duplicate and undelete are registered as
 *	actions for it.
 *
 *	An IClipboard must have an IClipboardOwner.  The owner is who
 *	carries out the operations that alter the clipboard.
 */
public class IClipboard
{
  /**
   *  Create a blank IClipboard
   */
  public IClipboard()
  {
    // The name is the empty string, not null, so toString returns "" here.
    this( "" );
  }


  /**
   *  Create a named IClipboard
   *
   *  @param name the name of the new clipboard
   */
  public IClipboard( String name )
  {
    this.name = name;
  }


  /**
   *  @return A handle (reference) to the current clipboard owner.
   */
  public IClipboardOwner getOwner()
  {
    return owner;
  }


  /**
   *	Set the IClipboardOwner for this IClipboard.  When the owner is
   *	changed, the old owner is notified of this action using the
   *	lostOwnership() method.
   *
   *	@param newOwner the new IClipboardOwner of this IClipboard
   */
  public void setOwner( IClipboardOwner newOwner )
  {
    // The old owner is told even when newOwner is that same object.
    if( owner != null )
      owner.lostOwnership( this );

    owner = newOwner;

    // enable all actions if an owner is added, or disable all if removed
    setEnabled( owner != null );
  }


  /**
   *  @return A handle (reference) to the contents of the clipboard
   */
  public Object getContents()
  {
    return contents;
  }


  /**
   *  @return A handle (reference) to the last set of contents deleted from
   *	the clipboard
   */
  public Object getLastDelete()
  {
    return lastDeleteContents;
  }


  /**
   *  Set the most recently deleted contents of the clipboard
   */
  public void setLastDelete( Object lastDeleteContents )
  {
    this.lastDeleteContents = lastDeleteContents;
    // Undelete is enabled only while this flag is set, lastDeleteContents is non-null and there is
    // an owner.
    // UndeleteAction clears the flag, so each recorded delete can be undone once.
    lastDelete = true;

    setEnabled( owner != null );
  }


  /**
   *  Set the contents of the clipboard.
   *
   *  @param newContents the new contents of the clipboard
   */
  public void setContents( Object newContents )
  {
    contents = newContents;

    setEnabled( owner != null );
  }


  /**
   *  Set the enabled state of the clipboard actions.
   *
   *  @param state the new state of the clipboard actions
   */
  public void setEnabled( boolean state )
  {
    // update() must have run before this, since actionManager starts null. Copy, Cut, Delete and
    // Duplicate need state, an owner and the owner's support; Duplicate is gated by copy support.
    // Paste ignores state and needs only contents and an owner. Undelete ignores state and needs
    // a recorded delete and an owner.
    actionManager.getActionFacade( DefaultActionName.COPY ).setEnabled(
      state && owner != null && owner.isCopySupported() );
    actionManager.getActionFacade( DefaultActionName.CUT ).setEnabled(
      state && owner != null && owner.isCutSupported() );
    actionManager.getActionFacade( DefaultActionName.DELETE_ITEM ).setEnabled(
      state && owner != null && owner.isDeleteSupported() );
    actionManager.getActionFacade( DefaultActionName.DUPLICATE ).setEnabled(
      state && owner != null && owner.isCopySupported() );
    actionManager.getActionFacade( DefaultActionName.PASTE ).setEnabled(
      contents != null && owner != null && owner.isPasteSupported() );
    actionManager.getActionFacade( DefaultActionName.UNDELETE ).
      setEnabled( ( lastDeleteContents != null ) && lastDelete && owner != null );
  }


  /**
   *	Return the name of the clipboard. If it is not set, this will return
   *	NULL.
   *
   *	@return the name of the clip
   */
  public String toString()
  {
    return getName();
  }


  /**
   *  Return the name of the clipboard
   *
   *  @return the name of the clip
   */
  public String getName()
  {
    return name;
  }


  /**
   *  Set the name of the clip
   *
   *  @param newName the new name of the clip
   */
  public void setName( String newName )
  {
    name = newName;
  }

  /** The name of this clipboard */
  private String name = null;

  /** The reference to the owner of of this clipboard */
  private IClipboardOwner owner = null;

  /** The reference to the contents of this clipboard */
  private Object contents = null;

  /**
   * Null until update() is first called.
   */
  private ActionManager actionManager = null;

  /** The contents of the last clipboard delete operation */
  private Object lastDeleteContents = null;
  /**
   * Set by setLastDelete, cleared by UndeleteAction.
   */
  private boolean lastDelete = false;

  //******** COPY ACTION ********//

  /**
   *	A protected copy action class, which asks the owner to copy the
   *	current selection
   */
  protected class CopyAction
    extends Action
  {
    CopyAction( ActionManager actionManager )
    {
      super( DefaultActionName.COPY, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Copy" ) );
      facade.setEnabled( false );
      facade.setShortDescription( In.translate( "Copy" ) );
      facade.setLongDescription( In.translate(
	"Store a copy of the current selection in the clipboard." ) );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      // The owner's returned map must accept put, because "contents" is added to it. The contents
      // are read after copy() returns, so the map reports whatever the clipboard holds at that
      // point.
      Map<String, Object> ret = IClipboard.this.owner.copy();

      // Refreshes every action, so Paste can become enabled once contents exist.
      IClipboard.this.setEnabled( true );

      ret.put( "contents", IClipboard.this.contents );
      return ret;
    }
  } // end of copy action class


  //******** CUT ACTION ********//

  /**
   *	A protected cut action class, which asks the owner to cut the
   *	current selection
   */
  protected class CutAction
    extends Action
  {
    CutAction( ActionManager actionManager )
    {
      super( DefaultActionName.CUT, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Cut" ) );
      facade.setEnabled( false );
      facade.setShortDescription( In.translate( "Cut" ) );
      facade.setLongDescription( In.translate(
	"Remove your current selection and place it in the clipboard." ) );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      Map<String, Object> ret = IClipboard.this.owner.cut();

      IClipboard.this.setEnabled( true );

      ret.put( "contents", IClipboard.this.contents );
      return ret;
    }
  }  // end of cut action class


  //******** PASTE ACTION ********//

  /**
   *	A protected paste action class, which asks the owner to paste the
   *	clipboard's contents
   */
  protected class PasteAction
    extends Action
  {
    PasteAction( ActionManager actionManager )
    {
      super( DefaultActionName.PASTE, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Paste" ) );
      facade.setEnabled( false );
      facade.setShortDescription( In.translate( "Paste" ) );
      facade.setLongDescription( In.translate(
	"Place a copy of the clipboard's contents." ) );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      Map<String, Object> ret = IClipboard.this.owner.paste();

      IClipboard.this.setEnabled( true );

      ret.put( "contents", IClipboard.this.contents );
      return ret;
    }
  }


  //******** DELETE ACTION ********//

  /**
   *	The delete action.  Performing it here only refreshes the enabled
   *	state of the clipboard actions; nothing is placed into the clipboard
   *	(for that, use "Cut").
   */
  protected class DeleteAction
    extends Action
  {
    DeleteAction( ActionManager actionManager )
    {
      super( DefaultActionName.DELETE_ITEM, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Delete" ) );
      facade.setEnabled( false );
      facade.setShortDescription( In.translate( "Delete" ) );
      facade.setLongDescription( In.translate(
	"Delete your current selection." ) );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      IClipboard.this.setEnabled( true );

      // The empty map is immutable, so callers must not add entries to it.
      return Collections.EMPTY_MAP;
    }
  }  // end of delete action class


  //******** DUPLICATE ACTION ********//

  /**
   *	An action that duplicates the current selection by performing a copy
   *	followed by a paste.
   */
  class DuplicateAction
    extends Action
  {
    DuplicateAction( ActionManager actionManager )
    {
      super( DefaultActionName.DUPLICATE, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Duplicate" ) );
      facade.setShortDescription( In.translate(
	"Create a duplicate of the currently selected solution." ) );
      facade.setEnabled( false );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      ActionFacade copy =
	actionManager.getActionFacade( DefaultActionName.COPY );
      ActionFacade paste =
	actionManager.getActionFacade( DefaultActionName.PASTE );

      // Copy has to run before paste, so the paste uses the contents the copy just produced.
      copy.actionPerformed( ae );
      paste.actionPerformed( ae );

      return Collections.EMPTY_MAP;
    }
  } // end of duplicate action class


  //******** UNDELETE ACTION ********//

  /**
   *	A class for undoing the last delete, which asks the owner to restore
   *	it.
   */
  class UndeleteAction
    extends Action
  {
    UndeleteAction( ActionManager actionManager )
    {
      super( DefaultActionName.UNDELETE, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Undelete" ) );
      facade.setShortDescription( In.translate( "Undo last deletion" ) );
      facade.setEnabled( false );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      // Clear the flag before setEnabled below, so Undelete turns off after this one use.
      IClipboard.this.lastDelete = false;

      // the owner restores the last deletion
      Map<String, Object> ret = IClipboard.this.owner.undelete();

      IClipboard.this.setEnabled( true );

      ret.put( "lastDeleteContents", IClipboard.this.lastDeleteContents );
      return ret;
    }
  }


  /**
   * Register the IClipboard actions with the action manager or update older
   * versions of the actions.
   *
   * @param actionManager The ActionManager the actions are registered with.
   */
  public void update( ActionManager actionManager )
  {
    // First call creates the actions. Later calls move the existing Action objects and facades
    // into the new manager, so labels and enabled states carry over.
    Debug.iAssert( actionManager != null );

    if( this.actionManager == null )
    {
      actionManager.setAction(
	DefaultActionName.COPY, new CopyAction( actionManager ) );
      actionManager.setAction(
	DefaultActionName.CUT, new CutAction( actionManager ) );
      actionManager.setAction(
	DefaultActionName.PASTE, new PasteAction( actionManager ) );
      actionManager.setAction(
	DefaultActionName.DELETE_ITEM, new DeleteAction( actionManager ) );
      actionManager.setAction(
	DefaultActionName.DUPLICATE, new DuplicateAction( actionManager ) );
      actionManager.setAction(
	DefaultActionName.UNDELETE, new UndeleteAction( actionManager ) );
    }
    else
    {
      actionManager.setAction( DefaultActionName.COPY, this.actionManager.
	getAction( DefaultActionName.COPY ) );
      actionManager.setAction( DefaultActionName.CUT, this.actionManager.
	getAction( DefaultActionName.CUT ) );
      actionManager.setAction( DefaultActionName.PASTE,
	this.actionManager.getAction( DefaultActionName.PASTE ) );
      actionManager.setAction( DefaultActionName.DELETE_ITEM,
	this.actionManager.getAction( DefaultActionName.DELETE_ITEM ) );
      actionManager.setAction( DefaultActionName.DUPLICATE,
	this.actionManager.getAction( DefaultActionName.DUPLICATE ) );
      actionManager.setAction( DefaultActionName.UNDELETE,
	this.actionManager.getAction( DefaultActionName.UNDELETE ) );

      actionManager.setActionFacade( DefaultActionName.COPY,
	this.actionManager.getActionFacade( DefaultActionName.COPY ) );
      actionManager.setActionFacade( DefaultActionName.CUT,
	this.actionManager.getActionFacade( DefaultActionName.CUT ) );
      actionManager.setActionFacade( DefaultActionName.PASTE,
	this.actionManager.getActionFacade( DefaultActionName.PASTE ) );
      actionManager.setActionFacade( DefaultActionName.DELETE_ITEM,
	this.actionManager.getActionFacade( DefaultActionName.DELETE_ITEM ) );
      actionManager.setActionFacade( DefaultActionName.DUPLICATE,
	this.actionManager.getActionFacade( DefaultActionName.DUPLICATE ) );
      actionManager.setActionFacade( DefaultActionName.UNDELETE,
	this.actionManager.getActionFacade( DefaultActionName.UNDELETE ) );
    }

    // Assigned last, because the else branch still reads from the previous manager.
    this.actionManager = actionManager;
  }
}
