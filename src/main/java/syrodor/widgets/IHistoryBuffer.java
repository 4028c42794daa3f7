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
import java.util.Vector;

/**
 *  A class for storing a history of events that have happened, with the
 *  redo functionality included.
 */
public class IHistoryBuffer
{
  /**
   *  Create a blank IHistoryBuffer with a standard size.
   */
  public IHistoryBuffer()
  {
    // The default keeps at most 10 items.
    this( 10 );
  }

  /**
   *  Create a blank IHistoryBuffer with a given size
   *
   *  @param size the size of the new buffer
   */
  public IHistoryBuffer( int size )
  {
    // The size is the maximum item count. Index 0 holds the newest item, and current counts the
    // undone items at the front. A size of 0 keeps nothing, because each new item is removed at
    // once.
    this.size = size;
  }


  /**
   *  Adds an IHistoryItem to the buffer.  Each item can be redone or undone,
   *	though removing it completely from the buffer may cause the undo for
   *	that item to fail as it can no longer retrieve the information it
   *	needs to undo the operation.
   */
  public void addItem( IHistoryItem item )
  {
    // remove the items above the current position from the top
    // of the buffer
    while( current != 0 )
    {
      // Adding an item discards the undone items at indices 0 to current-1, so they can no longer
      // be redone.
      buffer.removeElementAt( 0 );
      --current;
    }

    // add the new item to the top of the buffer
    buffer.insertElementAt( item, 0 );

    // handle buffer overflow
    if( buffer.size() > size )
      buffer.removeElementAt( size );

    // disable REDO
    ActionFacade facade =
      actionManager.getActionFacade( DefaultActionName.REDO );
    // Unlike clear(), this does not check for a null actionManager, so update() must have been
    // called first.
    if( facade.isEnabled() )
      facade.setEnabled( false );
  }


  /**
   *  Clear all elements from the buffer, and disable REDO if it was enabled.
   */
  public void clear()
  {
    buffer.removeAllElements();
    current = 0;
    if( actionManager != null )
    {
      actionManager.getActionFacade( DefaultActionName.REDO ).
	setEnabled( false );
    }
  }


  /**
   *  This method will register the IHistoryBuffer actions with the action
   *  manager
   */
  public void update( ActionManager actionManager )
  {
    Debug.iAssert( actionManager != null );

    // The first call creates the Redo action. Later calls move the existing action and facade into
    // the new manager, so its state carries over.
    if( this.actionManager == null )
    {
      actionManager.setAction(
	DefaultActionName.REDO, new RedoAction( actionManager ) );
    }
    else
    {
      actionManager.setAction( DefaultActionName.REDO, this.actionManager
	.getAction( DefaultActionName.REDO ) );
      actionManager.setActionFacade( DefaultActionName.REDO, this.actionManager
	.getActionFacade( DefaultActionName.REDO ) );
    }

    // Assigned last, because the else branch still reads from the previous manager.
    this.actionManager = actionManager;
  }

  /** The vector that holds the actual stored components */
  protected Vector buffer = new Vector();

  /** A pointer to which component in the stack is the current one (must take
      this into account) */
  protected int current = 0;

  /** The maximum size of the buffer */
  protected int size;

  private ActionManager actionManager;


  //******** ACTION - REDO - OPERATION ********//

  /**
   *  An action that redoes the item above the current position in the
   *	buffer.
   */
  protected class RedoAction
    extends Action
  {
    protected RedoAction( ActionManager actionManager )
    {
      super( DefaultActionName.REDO, actionManager );

      ActionFacade facade = actionManager.getActionFacade( name );

      facade.setName( In.translate( "Redo" ) );
      facade.setEnabled( false );
      facade.setShortDescription( In.translate( "Redo" ) );
      facade.setLongDescription(
	In.translate( "Redo your last action." ) );
    }


    public Map<String, Object> doAction( ActionEvent ae )
    {
      // current is decremented first and must be above 0. For example, with current 2 the item at
      // index 1 is redone and current becomes 1.
      IHistoryItem item = (IHistoryItem) IHistoryBuffer.this.buffer.elementAt( --IHistoryBuffer.this.current );
      item.redo();

      // if current is 0, then we have to disable the REDO option
      if( IHistoryBuffer.this.current == 0 )
	actionManager.getActionFacade( DefaultActionName.REDO ).
	  setEnabled( false );

      return Collections.EMPTY_MAP;
    }
  }
}
