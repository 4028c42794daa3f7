package syrodor.widgets;

import javax.swing.JDesktopPane;

/**
 * The pane that holds the application's internal frames.
 */
public class IDesktopPane extends JDesktopPane {
}
