package syrodor.widgets;

import javax.swing.JMenuBar;

/**
 * The menu bar of an application frame.
 */
public class IMenuBar extends JMenuBar {
}
