/*
 * Callbacks a DesktopModel fires after changing its selection, each given the affected components.
 */
package syrodor.widgets;

import java.util.List;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * Told of the selection changes of a <code>DesktopModel</code>.
 */
public interface DesktopSelectionListener {

	public void selectionAdded(List<IDesktopComponent> newSelected);

	public void selectionRemoved(List<IDesktopComponent> oldSelected);

	/**
	 * Sent by setSelected with the deselected components first, then the newly selected; it is not
	 * sent when both are empty.
	 */
	public void selectionChanged(List<IDesktopComponent> oldSelected, List<IDesktopComponent> newSelected);
}
