package syrodor.logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Appends each message as a line to a file.
 */
public class LocalFileLogDestination implements LogDestination {

	private final PrintStream out;

	public LocalFileLogDestination(String fileName) throws FileNotFoundException {
		out = new PrintStream(new FileOutputStream(fileName, true), true);
	}

	public void writeLog(String message) {
		out.println(message);
	}
}
