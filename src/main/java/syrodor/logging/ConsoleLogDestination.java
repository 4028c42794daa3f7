package syrodor.logging;

/**
 * Prints each message on the standard output.
 */
public class ConsoleLogDestination implements LogDestination {

	public void writeLog(String message) {
		System.out.println(message);
	}
}
