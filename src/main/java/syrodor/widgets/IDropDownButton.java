package syrodor.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 *  This class defines a button with a drop-down menu that is shown
 *	whenever the button is pressed.
 */
public class IDropDownButton
  extends IButton
{
  /**
   *  Create an IDropDownButton with the given Icon
   *
   *  @param icon the Icon to use as the image of the IButton
   */
  public IDropDownButton( Icon icon )
  {
    super( icon );

    // The popup is shown on every press of this button.
    addActionListener( new ActionsDisplayListener() );
  }


  /**
   *  Create an IDropDownButton with the given text and Icon
   *
   *  @param name the text of the IButton
   *  @param icon the Icon to use as the image of the IButton
   */
  public IDropDownButton( String name, Icon icon )
  {
    super( name, icon );

    addActionListener( new ActionsDisplayListener() );
  }


  /**
   * Append a JMenuItem to the end of the menu.
   *
   * @param menuItem The JMenuItem to be added.
   * @return The JMenuItem that was added.
   */
  public JMenuItem add( JMenuItem menuItem )
  {
    return actions.add( menuItem );
  }


  /**
   * Append a JMenuItem to the end of the menu.
   *
   * @param name The name of the JMenuItem.
   * @param menuItem A reference to the JMenuItem to be added.
   * @return A reference to the JMenuItem added.
   */
  public JMenuItem add( String name, JMenuItem menuItem )
  {
    return actions.add( name, menuItem );
  }


  /**
   *  Adds an IAction to the drop-down menu
   *
   *  @return the item that was added
   */
  public JMenuItem add( IAction action )
  {
    return actions.add( action );
  }


  /**
   *  Add the given action to the drop-down menu with the given name
   *
   *  @param name the name to use as the action's name
   *  @param a the IAction which is represented by this JMenuItem
   */
  public JMenuItem add( String name, IAction a )
  {
    return actions.add( name, a );
  }


  /**
   *  Retrieve a menu item
   *
   *  @param name the name of the action to get
   *  @return the requested object, or null if it is not found
   */
  public JMenuItem get( String name )
  {
    return actions.get( name );
  }


  /**
   *  Removes a particular action from the drop-down button menu, indicated
   *  by its name
   *
   *  @param name the key to get the item to remove from the drop-down menu
   */
  public void remove( String name )
  {
    actions.remove( name );
  }


  public void remove( JMenuItem menuItem )
  {
    actions.remove( menuItem );
  }


  public void removeAll()
  {
    actions.removeAll();
  }


  /**
   * The popup is not a child of the button, so a look-and-feel change would skip it unless it is
   * refreshed here as well.
   */
  public void updateUI()
  {
    super.updateUI();
    // the menu is not yet created while the superclass constructor runs
    if( actions != null )
      SwingUtilities.updateComponentTreeUI( actions );
  }


  /**
   * Returns the live popup, so changes made to it show up in this button's menu.
   */
  public IPopupMenu getActions()
  {
    return actions;
  }


  /** The drop-down menu holding the items of this button */
  private IPopupMenu actions = new IPopupMenu();


  //******** CLASS FOR DISPLAYING THE ACTIONS LIST ********//

  /**
   *	A listener class that displays the actions list every time the button
   *	is pressed in
   */
  protected class ActionsDisplayListener
    implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
      // show the menu
      IDropDownButton source = IDropDownButton.this;
      // The menu opens directly under the button, left-aligned. For example, a button 24 pixels
      // tall shows it at (0, 24) in button coordinates.
      actions.show( source, 0, source.getHeight() );
      actions.requestFocus();
    }
  }
}
