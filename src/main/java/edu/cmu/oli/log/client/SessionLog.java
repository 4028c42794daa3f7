package edu.cmu.oli.log.client;

import java.util.Date;
import java.util.Vector;

/**
 * The start of a logged session, with the actions logged in it.
 */
public class SessionLog {

	private final String authToken, sessionId, userGuid, timezone, classId, treatmentId, assignmentId, infoType;
	private final Date timeStamp;
	private final Vector<ActionLog> actionLogs = new Vector<ActionLog>();

	public SessionLog(String authToken, String sessionId, String userGuid, Date timeStamp, String timezone,
			String classId, String treatmentId, String assignmentId, String infoType) {
		this.authToken = authToken;
		this.sessionId = sessionId;
		this.userGuid = userGuid;
		this.timeStamp = timeStamp;
		this.timezone = timezone;
		this.classId = classId;
		this.treatmentId = treatmentId;
		this.assignmentId = assignmentId;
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

	public String getClassId() {
		return classId;
	}

	public String getTreatmentId() {
		return treatmentId;
	}

	public String getAssignmentId() {
		return assignmentId;
	}

	public String getInfoType() {
		return infoType;
	}

	/** The actions logged after the session start; add to it. */
	public Vector<ActionLog> getActionLogVector() {
		return actionLogs;
	}
}
