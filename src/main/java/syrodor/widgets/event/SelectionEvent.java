/*
 * Carries the components selected on a desktop to SelectionListeners, for a pending selection as
 * well as a changed one.
 */
package syrodor.widgets.event;

import java.util.EventObject;
import java.util.List;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * The components selected on a desktop.
 */
public class SelectionEvent extends EventObject {

	private List<IDesktopComponent> selected;

	public SelectionEvent(Object source, List<IDesktopComponent> selected) {
		super(source);
		// The list is kept as given, not copied, so later changes to it show through getSelected.
		this.selected = selected;
	}

	public List<IDesktopComponent> getSelected() {
		return selected;
	}
}
