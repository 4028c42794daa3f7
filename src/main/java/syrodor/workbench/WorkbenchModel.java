/*
 * Keeps the connections between workbench components. Each connection is held in the model's list
 * and in the connections vectors of both its ends, which WorkbenchComponent.getComponents walks to
 * find a connection group. connect and disconnect change all three lists before fire reports the
 * change.
 */
package syrodor.workbench;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import syrodor.widgets.DesktopModel;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;

/**
 * The model of a workbench: its components and selection, and the connections between the
 * components.
 */
public class WorkbenchModel extends DesktopModel {

	private Vector<Connection> connections = new Vector<Connection>();
	private Vector<ConnectionListener> connectionListeners = new Vector<ConnectionListener>();

	public void addConnectionListener(ConnectionListener l) {
		connectionListeners.add(l);
	}

	public void removeConnectionListener(ConnectionListener l) {
		connectionListeners.remove(l);
	}

	public List<Connection> getConnections() {
		return connections;
	}

	/**
	 * Connects the two components; the two ends hear of it first, then the listeners.
	 */
	public Connection connect(WorkbenchComponent independant, WorkbenchComponent dependant) {
		Connection c = new Connection(independant, dependant);
		connections.add(c);
		independant.connections.add(c);
		dependant.connections.add(c);
		fire(c, true);
		return c;
	}

	public void disconnect(Connection c) {
		// A connection not in the model is ignored and fires nothing, so a second disconnect of
		// the same connection does nothing.
		if (!connections.remove(c))
			return;
		c.getIndependant().connections.remove(c);
		c.getDependant().connections.remove(c);
		fire(c, false);
	}

	private void fire(Connection c, boolean made) {
		ConnectionEvent ce = new ConnectionEvent(this, c);
		// The ends come first, then a copy of the listener vector, so a listener added or removed
		// during the event does not change this round. An end that is also registered as a
		// listener hears the event twice.
		List<Object> ls = new ArrayList<Object>();
		ls.add(c.getIndependant());
		ls.add(c.getDependant());
		ls.addAll(connectionListeners);
		for (Object o : ls) {
			if (!(o instanceof ConnectionListener))
				continue;
			if (made)
				((ConnectionListener) o).connectionMade(ce);
			else
				((ConnectionListener) o).connectionBroken(ce);
		}
	}
}
