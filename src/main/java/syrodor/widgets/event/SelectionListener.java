package syrodor.widgets.event;

import java.util.EventListener;

/**
 * Told of the selections made on a desktop.
 */
public interface SelectionListener extends EventListener {

	public void selectionPending(SelectionEvent e) throws SelectionVetoException;

	public void selectionChanged(SelectionEvent e);
}
