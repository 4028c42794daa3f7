package syrodor.widgets.desktop;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Follows the pointer over the components of a desktop.
 */
public interface RolloverAdapter extends MouseListener, MouseMotionListener {
}
