package syrodor.widgets;

import java.util.List;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * Told of the components added to or removed from a <code>DesktopModel</code>.
 */
public interface DesktopListener {

	public void componentAdded(IDesktopComponent component);

	public void componentsRemoved(List<IDesktopComponent> components);

	public void componentsCleared(List<IDesktopComponent> components);
}
