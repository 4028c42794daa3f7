package syrodor.widgets.event;

import java.util.EventListener;

/**
 * Told when components are dragged on a desktop.
 */
public interface DragListener extends EventListener {

	public void dragInitiated(DragEvent e);

	public void dragging(DragEvent e);

	public void dragTerminated(DragEvent e);
}
