package syrodor.logging;

/**
 * Where a logger's messages go.
 */
public interface LogDestination {

	public void writeLog(String message);
}
