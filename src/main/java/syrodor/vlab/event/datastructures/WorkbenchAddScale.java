package syrodor.vlab.event.datastructures;

/**
 * Message type for adding a scale to a workbench. It carries the workbench, the desktop component
 * id and a time in milliseconds.
 */
public class WorkbenchAddScale extends ToolMessage {
    public static final String WORKBENCH_ADD_SCALE = "WORKBENCH_ADD_SCALE";
    private String workbench;
    private String desktopComponentId;
    private long time_ms;
    
	/**
	 * Passes WORKBENCH_ADD_SCALE as the type string for this message.
	 */
	public WorkbenchAddScale() {
		super(WORKBENCH_ADD_SCALE);
	}

	/**
	 * @return the desktopComponentId
	 */
	public String getDesktopComponentId() {
		return desktopComponentId;
	}

	/**
	 * @param desktopComponentId the desktopComponentId to set
	 */
	public void setDesktopComponentId(String desktopComponentId) {
		this.desktopComponentId = desktopComponentId;
	}

	/**
	 * @return the timeMs
	 */
	@Override
	public long getTime_ms() {
		// Overrides the inherited accessor, so ToolMessage code reads this class's own field.
		return time_ms;
	}

	/**
	 * @param timeMs the timeMs to set
	 */
	@Override
	public void setTime_ms(long timeMs) {
		time_ms = timeMs;
	}
	/**
	 * @return the workbench
	 */
	public String getWorkbench() {
		return workbench;
	}

	/**
	 * @param workbench the workbench to set
	 */
	public void setWorkbench(String workbench) {
		this.workbench = workbench;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Appends this message's fields in brackets after the inherited text.
		return super.toString() + "[" + 
		    "workbench = " + getWorkbench() +
		    ", desktopComponentId = " + getDesktopComponentId() + 
		    ", time_ms = " + getTime_ms() + "]";
	}
}
