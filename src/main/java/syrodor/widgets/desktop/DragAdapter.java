package syrodor.widgets.desktop;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Moves the components of a desktop with the mouse.
 */
public interface DragAdapter extends MouseListener, MouseMotionListener {
}
