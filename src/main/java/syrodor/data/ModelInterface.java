package syrodor.data;

import java.util.List;

/**
 * A collection of elements, one of which may be the current one, with listeners told of changes.
 */
public interface ModelInterface<T> {

	/** Adds the element at the end and tells the listeners. */
	public void add(T element);

	/** Removes the element, deselecting it first if it is the current one. */
	public void remove(T element);

	public void removeAll();

	public int getCount();

	/** A copy of the elements, in the order they were added. */
	public List<T> getElements();

	/** The current element, or null. */
	public T getCurrent();

	/** Makes the element current; the old one is deselected, the new one selected. */
	public void setCurrent(T element);

	public void addListener(Listener<? super T> listener);
}
