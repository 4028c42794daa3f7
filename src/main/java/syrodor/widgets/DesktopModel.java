package syrodor.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * The components on a desktop and which of them are selected. The component list is live:
 * index 0 is the topmost component and the desktop reorders it on selection.
 * The boolean arguments tell whether listeners are notified.
 */
public class DesktopModel {

	private Vector<IDesktopComponent> components = new Vector<IDesktopComponent>();
	private Vector<IDesktopComponent> selected = new Vector<IDesktopComponent>();
	private Vector<DesktopListener> desktopListeners = new Vector<DesktopListener>();
	private Vector<DesktopSelectionListener> selectionListeners = new Vector<DesktopSelectionListener>();

	public void addDesktopListener(DesktopListener l) {
		desktopListeners.add(l);
	}

	public void removeDesktopListener(DesktopListener l) {
		desktopListeners.remove(l);
	}

	public void addSelectionListener(DesktopSelectionListener l) {
		selectionListeners.add(l);
	}

	public void removeSelectionListener(DesktopSelectionListener l) {
		selectionListeners.remove(l);
	}

	/**
	 * The live list of components, topmost first.
	 */
	public List<IDesktopComponent> getDesktopComponents() {
		return components;
	}

	public int getDesktopComponentCount() {
		return components.size();
	}

	/**
	 * Add a component; listeners are told once it is in the list.
	 */
	public void addDesktopComponent(IDesktopComponent c, boolean notify) {
		components.add(c);
		if (notify)
			for (DesktopListener l : new ArrayList<DesktopListener>(desktopListeners))
				l.componentAdded(c);
	}

	public void addAllDesktopComponents(Collection<? extends IDesktopComponent> toAdd, boolean notify) {
		for (IDesktopComponent c : new ArrayList<IDesktopComponent>(toAdd))
			addDesktopComponent(c, notify);
	}

	public void removeDesktopComponent(IDesktopComponent c, boolean notify) {
		List<IDesktopComponent> removed = new ArrayList<IDesktopComponent>();
		removed.add(c);
		remove(removed, notify, false);
	}

	public void removeSelectedDesktopComponents(boolean notify) {
		remove(new ArrayList<IDesktopComponent>(selected), notify, false);
	}

	public void removeAllDesktopComponents(boolean notify) {
		remove(new ArrayList<IDesktopComponent>(components), notify, true);
	}

	/**
	 * Take the components out of the list and the selection, then tell the listeners:
	 * first of the deselection, then of the removal.
	 */
	private void remove(List<IDesktopComponent> removed, boolean notify, boolean cleared) {
		removed.retainAll(components);
		components.removeAll(removed);
		List<IDesktopComponent> deselected = new ArrayList<IDesktopComponent>(removed);
		deselected.retainAll(selected);
		selected.removeAll(deselected);
		if (!notify || removed.isEmpty())
			return;
		if (!deselected.isEmpty())
			for (DesktopSelectionListener l : new ArrayList<DesktopSelectionListener>(selectionListeners))
				l.selectionRemoved(deselected);
		for (DesktopListener l : new ArrayList<DesktopListener>(desktopListeners)) {
			if (cleared)
				l.componentsCleared(removed);
			else
				l.componentsRemoved(removed);
		}
	}

	/**
	 * The live list of selected components.
	 */
	public List<IDesktopComponent> getSelected() {
		return selected;
	}

	public int getSelectedCount() {
		return selected.size();
	}

	/**
	 * Make these components the whole selection; listeners get the components deselected and
	 * those newly selected.
	 */
	public void setSelected(Collection<? extends IDesktopComponent> newSelection, boolean notify) {
		List<IDesktopComponent> added = new ArrayList<IDesktopComponent>(newSelection);
		List<IDesktopComponent> removed = new ArrayList<IDesktopComponent>(selected);
		removed.removeAll(added);
		added.removeAll(selected);
		selected.removeAll(removed);
		selected.addAll(added);
		if (notify && !(added.isEmpty() && removed.isEmpty()))
			for (DesktopSelectionListener l : new ArrayList<DesktopSelectionListener>(selectionListeners))
				l.selectionChanged(removed, added);
	}

	/**
	 * Make this component the whole selection.
	 */
	public void setSelected(IDesktopComponent c, boolean notify) {
		List<IDesktopComponent> one = new ArrayList<IDesktopComponent>();
		one.add(c);
		setSelected(one, notify);
	}

	/**
	 * Add a component to the selection.
	 */
	public void addSelected(IDesktopComponent c, boolean notify) {
		if (selected.contains(c))
			return;
		selected.add(c);
		List<IDesktopComponent> added = new ArrayList<IDesktopComponent>();
		added.add(c);
		if (notify)
			for (DesktopSelectionListener l : new ArrayList<DesktopSelectionListener>(selectionListeners))
				l.selectionAdded(added);
	}

	/**
	 * Take a component out of the selection.
	 */
	public void removeSelected(IDesktopComponent c, boolean notify) {
		if (!selected.remove(c))
			return;
		List<IDesktopComponent> removed = new ArrayList<IDesktopComponent>();
		removed.add(c);
		if (notify)
			for (DesktopSelectionListener l : new ArrayList<DesktopSelectionListener>(selectionListeners))
				l.selectionRemoved(removed);
	}
}
