package edu.cmu.oli.log.client;

import java.io.InputStream;
import java.util.Vector;

/**
 * More information on a logged action, with binary attachments.
 */
public class SupplementLog {

	private final String actionId, sourceId, infoType, info;
	private final Vector<InputStream> blobStreams = new Vector<InputStream>();

	public SupplementLog(String actionId, String sourceId, String infoType, String info) {
		this.actionId = actionId;
		this.sourceId = sourceId;
		this.infoType = infoType;
		this.info = info;
	}

	public String getActionId() {
		return actionId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getInfoType() {
		return infoType;
	}

	/** The information, or null. */
	public String getInfo() {
		return info;
	}

	/** Binary attachments, read to their end when sent; add to it. */
	public Vector<InputStream> getBLOBStreams() {
		return blobStreams;
	}
}
