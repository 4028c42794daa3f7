package syrodor.vlab.event.parsing.util;

/**
 * Diagnostic trace lines, printed to standard error once a trace level above zero is set.
 */
public class trace {

	private static int traceLevel = 0;

	public static void setTraceLevel(int level) {
		traceLevel = level;
	}

	/**
	 * Prints the message with its category when the level that was set lets traces through.
	 */
	public static void out(String category, String message) {
		if (traceLevel > 0) {
			System.err.println("[" + category + "] " + message);
		}
	}
}
