package edu.cmu.oli.log.client;

import java.util.Date;

/**
 * What a session start and an action both tell: the session, the user, the time and the type of
 * the information.
 */
abstract class LogEntry {

	private final String authToken, sessionId, userGuid, timezone, infoType;
	private final Date timeStamp;

	LogEntry(String authToken, String sessionId, String userGuid, Date timeStamp, String timezone, String infoType) {
		this.authToken = authToken;
		this.sessionId = sessionId;
		this.userGuid = userGuid;
		this.timeStamp = timeStamp;
		this.timezone = timezone;
		this.infoType = infoType;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getInfoType() {
		return infoType;
	}
}
