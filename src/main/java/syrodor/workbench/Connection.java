package syrodor.workbench;

/**
 * A link between two components on a workbench. The dependant is laid out against the
 * independant component.
 */
public class Connection {

	private WorkbenchComponent independant;
	private WorkbenchComponent dependant;

	public Connection(WorkbenchComponent independant, WorkbenchComponent dependant) {
		this.independant = independant;
		this.dependant = dependant;
	}

	public WorkbenchComponent getIndependant() {
		return independant;
	}

	public WorkbenchComponent getDependant() {
		return dependant;
	}
}
