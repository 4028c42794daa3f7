package syrodor.logging;

import java.util.Map;

/**
 * Sends each message, with its session information, to the OLI log service at a URL.
 * The sending itself comes with the logging issue; until then a message is refused.
 */
public class OLIDatabaseLogDestination implements LogDestination {

	private final String url;

	public OLIDatabaseLogDestination(String url) {
		this.url = url;
	}

	public void writeLog(String message) {
		writeLog(Map.of(), message);
	}

	public void writeLog(Map<String, String> sessionInfo, String message) {
		throw new UnsupportedOperationException("No OLI log client yet for " + url);
	}
}
