package syrodor.logging;

/**
 * Logs what happens in the lab to its destinations.
 */
public interface VLabLogger {

	public void addDestination(LogDestination dest);
}
