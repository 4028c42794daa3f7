package syrodor.widgets.desktop;

import java.awt.event.MouseListener;

/**
 * Handles the presses on a desktop: what they select, and the components they reach.
 */
public interface ClickAdapter extends MouseListener {
}
