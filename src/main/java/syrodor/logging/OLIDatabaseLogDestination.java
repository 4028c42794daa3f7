package syrodor.logging;

import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import edu.cmu.oli.log.client.ActionLog;
import edu.cmu.oli.log.client.StreamLogger1;

/**
 * Sends each message, with its session information, to the OLI log service at a URL: one POST of
 * a log_action document per message, through the OLI log client.
 */
public class OLIDatabaseLogDestination implements LogDestination {

	private final StreamLogger1 client = new StreamLogger1();

	public OLIDatabaseLogDestination(String url) {
		if (!client.setURL(url))
			System.err.println("OLIDatabaseLogDestination: not a URL: " + url);
	}

	public void writeLog(String message) {
		writeLog(Map.of(), message);
	}

	/**
	 * @param sessionInfo authToken, userGuid, SessionId, SourceId, InfoType and actionId of the message
	 */
	public void writeLog(Map<String, String> sessionInfo, String message) {
		ActionLog log = new ActionLog(sessionInfo.get("authToken"), sessionInfo.get("SessionId"),
				sessionInfo.get("userGuid"), new Date(), TimeZone.getDefault().getID(), sessionInfo.get("actionId"),
				sessionInfo.get("SourceId"), "", sessionInfo.get("InfoType"), message);
		if (!client.logActionLog(log))
			System.err.println("OLIDatabaseLogDestination: " + client.getLastError());
	}
}
