package syrodor.vlab.event.datastructures;

/**
 * Message type for removing from a workbench. The component id here uses an underscore name, and
 * the accessors follow it.
 */
public class WorkbenchRemove extends ToolMessage {
    public static final String WORKBENCH_REMOVE = "WORKBENCH_REMOVE";
    private String workbench;
    private String desktop_component_id;
    private long time_ms;
    
	public WorkbenchRemove() {
		super(WORKBENCH_REMOVE);
	}

	/**
	 * @return the desktopComponentId
	 */
	public String getDesktop_component_id() {
		return desktop_component_id;
	}

	/**
	 * @param desktopComponentId the desktopComponentId to set
	 */
	public void setDesktop_component_id(String desktopComponentId) {
		this.desktop_component_id = desktopComponentId;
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
		// Labels each field by its underscore name, in the same bracket layout as the other
		// workbench messages.
		return super.toString() + "[" + 
		    "workbench = " + getWorkbench() +
		    ", desktop_component_id = " + getDesktop_component_id() + 
		    ", time_ms = " + getTime_ms() + "]";
	}
}
