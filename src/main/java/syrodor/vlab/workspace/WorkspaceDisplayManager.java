package syrodor.vlab.workspace;

import syrodor.widgets.ICloseButton;
import syrodor.widgets.ITitleBar;
import syrodor.widgets.tabpane.DisplayManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

/**
*  A concrete class of DisplayManager that shows one WorkspacePage at a time
*  below a title bar with a close button that removes the shown page from
*  the Workspace.
*/
public class WorkspaceDisplayManager
                              extends JPanel
                              implements DisplayManager
{

private ITitleBar titleBar = new ITitleBar();
private Component currentPage = null;
private Workspace workspace = null;
private ICloseButton btn = new ICloseButton();

public WorkspaceDisplayManager() {
}


WorkspaceDisplayManager( Workspace theWorkspace )
{
  super();
  // The button takes the title bar's background and paints no border or focus ring, so it blends
  // into the bar.
  btn.setBackground(titleBar.getBackground());
  btn.setBorderPainted(false);
  btn.setFocusPainted(false);
  titleBar.add(btn);
  titleBar.add(Box.createRigidArea(new Dimension(3, 0)));
  workspace = theWorkspace;
  btn.addActionListener(
      new ActionListener() {
      public void actionPerformed(ActionEvent ae)
      {
        // The button is disabled while the placeholder panel is shown, so only a page that was set
        // is cast here.
        workspace.removePage(
                            (WorkspacePage) currentPage );
       }
    }
  );
  setBorder( BorderFactory.createEmptyBorder( 4, 4, 2, 5 ) );

  BorderLayout l = new BorderLayout();
  l.setVgap( 3 );
  setLayout( l );

  add( titleBar, BorderLayout.NORTH );
}









/**********************************************************************
*                                                                     *
*     Public services                                                 *
*                                                                     *
**********************************************************************/

/**
* Retrieve the currently displayed component.  This method returns a component
* object that was previously set for this object by using the
* <code>setCurrentlyDisplayedComponent()</code> method, an empty panel if
* <code>null</code> was set, or <code>null</code> if nothing has been set yet.
*/
public Component getCurrentlyDisplayedComponent()
{
  return currentPage;
}






/**
* Set the currently displayed component. If <code>comp</code> is <code>null</code>,
* an empty panel is shown with the title "No Tabs...".
*/
public void setCurrentlyDisplayedComponent( Component comp )
{
  // Setting the component already shown does nothing.
  if ( comp == currentPage )
    return;

  Component oldPage = currentPage;
  String t;
  if ( comp != null )
  {
    currentPage = comp;
    // Any non-null component must be a WorkspacePage, since its title is read through that cast.
    t = ((WorkspacePage) currentPage).getTitle();
    btn.setEnabled(true);
  }
  else
  {
    // Every null call builds a fresh placeholder panel, because currentPage is never null after
    // the first call.
    currentPage = new JPanel();
    t = "No Tabs...";
    btn.setEnabled(false);
  }

  titleBar.setTitle( t );

  // The page shown is the only child below the title bar; a page shown again is added again.
  if ( currentPage.getParent() != this )
    add( currentPage, BorderLayout.CENTER );
  currentPage.setVisible( true );
  if ( oldPage != null )
  {
    // The new page takes the old page's size, and the old page is removed.
    currentPage.setSize(oldPage.getSize());
    remove( oldPage );
  }
}

}
