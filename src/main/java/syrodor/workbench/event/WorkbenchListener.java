package syrodor.workbench.event;

import syrodor.widgets.DesktopListener;
import syrodor.widgets.DesktopSelectionListener;

/**
 * Told of everything that happens on a workbench: its connections, its components and its
 * selection.
 */
public interface WorkbenchListener extends ConnectionListener, DesktopListener, DesktopSelectionListener {
}
