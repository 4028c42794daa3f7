package syrodor.data;

/**
 * Receives the changes of a ModelInterface: elements added, removed, selected and deselected.
 */
public interface Listener<T> {

	public void elementAdded(T element);

	public void elementRemoved(T element);

	public void elementSelected(T element);

	public void elementDeselected(T element);
}
