package syrodor.logging;

import java.util.List;
import java.util.Vector;

/**
 * A logger that writes each message to all of its destinations.
 */
public abstract class AbstractVLabLogger implements VLabLogger {

	protected List<LogDestination> destinations = new Vector<LogDestination>();

	public void addDestination(LogDestination dest) {
		destinations.add(dest);
	}
}
