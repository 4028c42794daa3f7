package syrodor.widgets.tabpane;

import java.awt.Component;

/**
 * Shows one component at a time.
 */
public interface DisplayManager {

	public Component getCurrentlyDisplayedComponent();

	public void setCurrentlyDisplayedComponent(Component comp);
}
