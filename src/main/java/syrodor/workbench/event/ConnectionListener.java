package syrodor.workbench.event;

import java.util.EventListener;

/**
 * Told when components on a workbench are connected or disconnected.
 */
public interface ConnectionListener extends EventListener {

	public void connectionMade(ConnectionEvent ce);

	public void connectionBroken(ConnectionEvent ce);
}
