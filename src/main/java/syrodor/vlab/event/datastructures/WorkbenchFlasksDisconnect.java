/*
 * Message object for a workbench flasks disconnect; it adds no fields of its own beyond the type
 * constant given to the superclass.
 */
package syrodor.vlab.event.datastructures;

public class WorkbenchFlasksDisconnect extends ToolMessage {
    public static final String WORKBENCH_FLASKS_DISCONNECT = "WORKBENCH_FLASKS_DISCONNECT";

	public WorkbenchFlasksDisconnect() {
		super(WORKBENCH_FLASKS_DISCONNECT);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return super.toString() + "[]";
	}
}
