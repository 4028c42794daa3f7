package syrodor.logging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends each message to a script on a server, URL-encoded after the given prefix (a GET).
 */
public class RemoteLogDestination implements LogDestination {

	private final URL url;
	private final String prefix;

	public RemoteLogDestination(URL url, String prefix) {
		this.url = url;
		this.prefix = prefix;
	}

	public void writeLog(String message) {
		try (InputStream in = new URL(url + prefix
				+ URLEncoder.encode(message, StandardCharsets.UTF_8)).openStream()) {
			in.readAllBytes();
		} catch (IOException e) {
			System.err.println("RemoteLogDestination: " + e);
		}
	}
}
