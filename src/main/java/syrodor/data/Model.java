/*
 * Keeps an ordered list of elements and at most one current element, and tells listeners of each
 * change. Removing the current element clears it first, so listeners hear the deselection before
 * the removal.
 */
package syrodor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain ModelInterface: a list of elements and a current one.
 */
public class Model<T> implements ModelInterface<T> {

	private final List<T> elements = new ArrayList<T>();
	private final List<Listener<? super T>> listeners = new ArrayList<Listener<? super T>>();
	private T current;

	public void add(T element) {
		elements.add(element);
		// Loops over a copy, so a listener that registers another listener during the call does
		// not disturb the loop.
		for (Listener<? super T> l : new ArrayList<Listener<? super T>>(listeners))
			l.elementAdded(element);
	}

	public void remove(T element) {
		if (element == current)
			setCurrent(null);
		if (elements.remove(element))
			for (Listener<? super T> l : new ArrayList<Listener<? super T>>(listeners))
				l.elementRemoved(element);
	}

	public void removeAll() {
		// getElements returns a copy, so remove can change the live list while this loop runs.
		for (T element : getElements())
			remove(element);
	}

	public int getCount() {
		return elements.size();
	}

	public List<T> getElements() {
		return new ArrayList<T>(elements);
	}

	public T getCurrent() {
		return current;
	}

	public void setCurrent(T element) {
		if (element == current)
			return;
		T old = current;
		current = element;
		// Each listener hears the old element's deselection before the new element's selection. A
		// null on either side skips that call.
		for (Listener<? super T> l : new ArrayList<Listener<? super T>>(listeners)) {
			if (old != null)
				l.elementDeselected(old);
			if (element != null)
				l.elementSelected(element);
		}
	}

	public void addListener(Listener<? super T> listener) {
		listeners.add(listener);
	}
}
