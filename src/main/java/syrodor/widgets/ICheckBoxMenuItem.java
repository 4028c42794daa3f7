package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu counterpart of IButton. It also tracks the action's accelerator, and it takes its initial
 * selection from the action.
 */
public class ICheckBoxMenuItem
  extends JCheckBoxMenuItem
  implements PropertyChangeListener
{
  public ICheckBoxMenuItem()
  {
    super();
  }

  public ICheckBoxMenuItem( Icon icon )
  {
    super( icon );
  }

  public ICheckBoxMenuItem( String name )
  {
    super( name );
  }

  public ICheckBoxMenuItem( String name, boolean selected )
  {
    super( name, selected );
  }

  public ICheckBoxMenuItem( String name, Icon icon )
  {
    super( name, icon );
  }

  public ICheckBoxMenuItem( String name, Icon icon, boolean selected )
  {
    super( name, icon, selected );
  }


  /**
   *	Create an ICheckBoxMenuItem with an IAction
   *
   *	@param action the IAction from which all item details
   *	are acquired (except the parent), and to which
   *	this item will listen to for changes.
   */
  public ICheckBoxMenuItem( IAction action )
  {
    // create the item with the details of the action
    super( (String) action.getValue( "Name" ),
      ( Icon ) action.getValue( "SmallIcon" ),
      action.isSelected() );

    // we always obey action changes
    this.obeyActionChanges = true;

    // attach ourselves to the action tracker object
    attachAction( action );
  }


  /**
   *	This method will attach a new controller to this
   *	item, removing the old controller that was
   *	previously attached. If set to NULL, this will remove
   *	the old controller.
   *
   *	@param action the IAction controller fom which all item details
   *	are acquired (except the parent), and to which
   *	this item will listen to for changes.
   */
  public void attachAction( IAction action )
  {
    // Detach from the old action first, or it would keep firing through this item and keep sending
    // property changes.
    if( controller != null )
    {
      // remove listeners from the old action (prevent memory leaks)
      removeActionListener( controller );
      controller.removePropertyChangeListener( this );
    }

    // set this as the new controller
    controller = action;

    // The accelerator and enabled state are copied from the new action. A null action clears the
    // accelerator and disables the item.
    if( controller != null )
    {
      // set all features
      setAccelerator( controller.getAccelerator() );
      setEnabled( controller.isEnabled() );

      // register as an observer
      addActionListener( controller );
      controller.addPropertyChangeListener( this );
    }
    else
    {
      setAccelerator( null );
      setEnabled( false );
    }
  }


  /**
   *  @return A handle (reference) to the controller (IAction) attached to this
   *	ICheckBoxMenuItem.
   */
  public IAction getController()
  {
    return controller;
  }


  /**
   *	This event is called when one of the action's properties change, and if
   *	the feature is supported, will change the item to reflect that
   *	change. Note that the item can't obey changes if there is no action
   *	currently attached to it.
   */
  public void propertyChange( PropertyChangeEvent e )
  {
    String propertyName = e.getPropertyName();

    // only handle changes if the obey actions flag is set to true
    if( obeyActionChanges )
    {
      // Unlike IButton, there is no "hideActionText" check, so a name change always replaces the
      // text.
      if( e.getPropertyName().equals( "Name" ) )
      {
	String text = (String) e.getNewValue();
	setText( text );
      }
      else if( e.getPropertyName().equals( "SmallIcon" ) )
      {
	Icon icon = (Icon) e.getNewValue();
	setIcon( icon );
      }
    }

    // we handle enable and selection states no matter what
    if( propertyName.equals( "enabled" ) )
    {
      Boolean enabledState = (Boolean) e.getNewValue();
      // The new value is unboxed, so it must be a non-null Boolean. The same holds for "selected".
      setEnabled( enabledState );
    }
    else if( propertyName.equals( "selected" ) )
    {
      Boolean selectedState = (Boolean) e.getNewValue();
      setSelected( selectedState );
    }
    else if( propertyName.equals( "accelerator" ) )
    {
      // Accelerator changes are followed even when obeyActionChanges is false. A null value
      // removes the accelerator.
      KeyStroke accelerator = (KeyStroke) e.getNewValue();
      setAccelerator( accelerator );
    }
  }


  /** A reference to the action controller of this object */
  protected IAction controller = null;

  /** A flag set to TRUE if the item should reflect all surface
      changes that occur in the action */
  protected boolean obeyActionChanges = false;
}
