/*
 * A ToolMessage typed VLAB_LOAD_PROBLEM that carries a problem name and file, both set through the
 * setters after construction.
 */
package syrodor.vlab.event.datastructures;

/**
 * Message type for loading a problem: its name and file.
 */
public class VLabLoadProblem extends ToolMessage {
	public static final String VLAB_LOAD_PROBLEM = "VLAB_LOAD_PROBLEM";
	private String problemName;
	private String filename;

	public VLabLoadProblem() {
		super(VLAB_LOAD_PROBLEM);
	}

	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toString() {
		// A field whose setter was never called prints as null.
		return super.toString() + "[problemName = " + problemName + ", filename = " + filename + "]";
	}
}
