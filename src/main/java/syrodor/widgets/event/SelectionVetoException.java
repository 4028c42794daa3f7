package syrodor.widgets.event;

/**
 * Thrown by a <code>SelectionListener</code> that objects to a pending selection.
 */
public class SelectionVetoException extends Exception {

	public SelectionVetoException(String message) {
		super(message);
	}
}
