package syrodor.workbench.event;

import java.util.EventObject;

import syrodor.workbench.Connection;

/**
 * A connection made or broken on a workbench.
 */
public class ConnectionEvent extends EventObject {

	private Connection connection;

	public ConnectionEvent(Object source, Connection connection) {
		super(source);
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
