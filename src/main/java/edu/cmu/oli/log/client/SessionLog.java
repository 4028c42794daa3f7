package edu.cmu.oli.log.client;

import java.util.Date;
import java.util.Vector;

/**
 * The start of a logged session, with the actions logged in it.
 */
public class SessionLog extends LogEntry {

	private final String classId, treatmentId, assignmentId;
	private final Vector<ActionLog> actionLogs = new Vector<ActionLog>();

	public SessionLog(String authToken, String sessionId, String userGuid, Date timeStamp, String timezone,
			String classId, String treatmentId, String assignmentId, String infoType) {
		super(authToken, sessionId, userGuid, timeStamp, timezone, infoType);
		this.classId = classId;
		this.treatmentId = treatmentId;
		this.assignmentId = assignmentId;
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

	/** The actions logged after the session start; add to it. */
	public Vector<ActionLog> getActionLogVector() {
		return actionLogs;
	}
}
