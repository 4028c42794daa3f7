package edu.cmu.oli.log.client;

import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * One logged action of a session: who, when, what, and its info (the message), with its supplements
 * and binary attachments.
 */
public class ActionLog {

	private final String authToken, sessionId, userGuid, timezone, actionId, sourceId, externalObjectId, infoType, info;
	private final Date timeStamp;
	private final Vector<SupplementLog> supplementLogs = new Vector<SupplementLog>();
	private final Vector<InputStream> blobStreams = new Vector<InputStream>();

	public ActionLog(String authToken, String sessionId, String userGuid, Date timeStamp, String timezone,
			String actionId, String sourceId, String externalObjectId, String infoType, String info) {
		this.authToken = authToken;
		this.sessionId = sessionId;
		this.userGuid = userGuid;
		this.timeStamp = timeStamp;
		this.timezone = timezone;
		this.actionId = actionId;
		this.sourceId = sourceId;
		this.externalObjectId = externalObjectId;
		this.infoType = infoType;
		this.info = info;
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

	public String getActionId() {
		return actionId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getExternalObjectId() {
		return externalObjectId;
	}

	public String getInfoType() {
		return infoType;
	}

	/** The message, or null. */
	public String getInfo() {
		return info;
	}

	/** Supplements of this action; add to it. */
	public Vector<SupplementLog> getSupplementLogVector() {
		return supplementLogs;
	}

	/** Binary attachments, read to their end when sent; add to it. */
	public Vector<InputStream> getBLOBStreams() {
		return blobStreams;
	}
}
