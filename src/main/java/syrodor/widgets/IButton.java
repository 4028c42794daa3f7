package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *  This is a button class that can populate itself
 *  with features from an IAction object, that supports
 *  having an IAction attached to it and listening for
 *  the IAction's changes. If created without an
 *  IAction, it will be indistinguishable from a JButton.
 */
public class IButton
  extends JButton
  implements PropertyChangeListener
{
  /**
   *  Create a blank IButton (like a JButton)
   */
  public IButton()
  {
    super();
  }

  /**
   *  Create an IButton with the given Icon
   *
   *  @param icon the Icon to use as the image of the IButton
   */
  public IButton( Icon icon )
  {
    super( icon );
  }

  /**
   *  Create an IButton with the given text
   *
   *  @param name the text of the IButton
   */
  public IButton( String name )
  {
    super( name );
  }

  /**
   *  Create an IButton with the given text and Icon
   *
   *  @param name the text of the IButton
   *  @param icon the Icon to use as the image of the IButton
   */
  public IButton( String name, Icon icon )
  {
    super( name, icon );
  }


  /**
   *	Create an IButton with an IAction
   *
   *	@param action the IAction from which all button details
   *	are acquired (except the parent), and to which
   *	this button will listen to for changes.
   */
  public IButton( IAction action )
  {
    // create the button with the details of the action
    super( (String) action.getValue( "Name" ),
      ( Icon ) action.getValue( "SmallIcon" ) );

    // set the tooltip to the description, if applicable
    if( action.getLongDescription() != null )
      setToolTipText( action.getLongDescription() );
    else
      setToolTipText( action.getShortDescription() );

    // note that we want to obey future actions
    this.obeyActionChanges = true;

    // attach ourselves to the action tracker object
    attachAction( action );
  }


  /**
   *	This method will attach a new controller to this
   *	button, removing the old controller that was
   *	previously attached. If set to NULL, this will remove
   *	the old controller.
   *
   *	@param action the IAction controller fom which all button details
   *	are acquired (except the parent), and to which
   *	this button will listen to for changes.
   */
  public void attachAction( IAction action )
  {
    // Detach from the old action first, or it would keep firing through this button and keep
    // pushing its property changes here.
    if( controller != null )
    {
      // remove listeners from the old action (prevent memory leaks)
      removeActionListener( controller );
      controller.removePropertyChangeListener( this );
    }

    // set this as the new controller
    controller = action;

    // A null action leaves the button disabled, since nothing could handle a click.
    if( controller != null )
    {
      // set all features
      setEnabled( controller.isEnabled() );

      // register as an observer
      addActionListener( controller );
      controller.addPropertyChangeListener( this );
    }
    else
      setEnabled( false );
  }


  /**
   *  @return A handle (reference) to the controller (IAction) attached to this
   *	IButton.
   */
  public IAction getController()
  {
    return controller;
  }


  /**
   * Swing installs the look-and-feel default through this method. Only that default, arriving
   * while the parent is a JToolBar, becomes an empty 3-pixel border on every side. It is wrapped
   * in a BorderUIResource so a later updateUI still treats it as look-and-feel owned and may
   * replace it. During construction there is no parent yet, so the swap happens only on later
   * calls.
   */
  public void setBorder( Border border )
  {
    boolean defaultBorder =
      ( border == UIManager.get( "Button.border" ) );
    boolean toolbarParent =
      ( getParent() instanceof JToolBar );

    if( defaultBorder && toolbarParent )
    {
      // this is the default border and we're being placed into a toolbar, so use
      // a different border with more spacious insets

      Border b = BorderFactory.createEmptyBorder( 3, 3, 3, 3 );
      super.setBorder( new BorderUIResource( b ) );
    }
    else
    {
      super.setBorder( border );
    }
  }


  public JToolTip createToolTip()
  {
    JToolTip tip = super.createToolTip();
    // The tooltip background comes from the Metal highlight colour whatever look and feel is
    // installed.
    tip.setBackground( MetalLookAndFeel.getTextHighlightColor() );

    return tip;
  }

  /**
   *	This event is called when one of the action's properties change, and if
   *	the feature is supported, will change the button to reflect that
   *	change. Note that the button can't obey changes if there is no action
   *	currently attached to it.
   */
  public void propertyChange( PropertyChangeEvent e )
  {
    String propertyName = e.getPropertyName();

    // only handle changes if the obey actions flag is set to true
    if( obeyActionChanges )
    {
      // Name and icon changes are followed only when obeyActionChanges is set, and only the
      // IAction constructor sets it.
      if( e.getPropertyName().equals( "Name" ) )
      {
	// With the client property "hideActionText" set to TRUE, name changes are dropped.
	Boolean h = (Boolean) getClientProperty( "hideActionText" );
	if( h != null && h.equals( Boolean.TRUE ) )
	{
	  // don't do anything! We're just hiding some text
	  return;
	}
	else
	{
	  String text = (String) e.getNewValue();
	  setText( text );
	}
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
      // The new value is unboxed, so it must be a non-null Boolean. The same holds for "selected".
      Boolean enabledState = (Boolean) e.getNewValue();
      setEnabled( enabledState );
    }
    else if( propertyName.equals( "selected" ) )
    {
      Boolean selectedState = (Boolean) e.getNewValue();
      setSelected( selectedState );
    }
  }


  /**
   *  Set the enabled status of the button.  If the button is currently
   *	rolled-over and is being made inactive, it will make sure to cancel
   *	the rollover in the current cycle.
   */
  public void setEnabled( boolean newEnabledState )
  {
    // Clear the rollover before disabling, or the disabled button would keep its rollover look.
    if( !newEnabledState && getModel().isRollover() )
    {
      getModel().setRollover( false );
    }

    super.setEnabled( newEnabledState );
  }


  /** A reference to the action controller of this object */
  protected IAction controller = null;

  /** A flag set to TRUE if the button should reflect all surface
      changes that occur in the action (generally false) */
  protected boolean obeyActionChanges = false;
}
