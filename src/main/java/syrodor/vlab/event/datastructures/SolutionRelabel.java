package syrodor.vlab.event.datastructures;

/**
 * Message type for giving a solution a new name: the flask it is in and the new name.
 */
public class SolutionRelabel extends ToolMessage {
	public static final String SOLUTION_RELABEL = "SOLUTION_RELABEL";
	private String flask_id;
	private String new_name;

	public SolutionRelabel() {
		super(SOLUTION_RELABEL);
	}

	public void setFlask_id(String flaskId) {
		flask_id = flaskId;
	}

	public void setNew_name(String newName) {
		new_name = newName;
	}

	@Override
	public String toString() {
		return super.toString() + "[flask_id = " + flask_id + ", new_name = " + new_name + "]";
	}
}
