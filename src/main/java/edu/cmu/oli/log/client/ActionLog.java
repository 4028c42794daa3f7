package edu.cmu.oli.log.client;

import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

/**
 * One logged action of a session: who, when, what, and its info (the message), with its supplements
 * and binary attachments.
 */
public class ActionLog extends LogEntry {

	private final String actionId, sourceId, externalObjectId, info;
	private final Vector<SupplementLog> supplementLogs = new Vector<SupplementLog>();
	private final Vector<InputStream> blobStreams = new Vector<InputStream>();

	public ActionLog(String authToken, String sessionId, String userGuid, Date timeStamp, String timezone,
			String actionId, String sourceId, String externalObjectId, String infoType, String info) {
		super(authToken, sessionId, userGuid, timeStamp, timezone, infoType);
		this.actionId = actionId;
		this.sourceId = sourceId;
		this.externalObjectId = externalObjectId;
		this.info = info;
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
