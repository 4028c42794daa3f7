package syrodor.workbench.tools;

import syrodor.workbench.WorkbenchComponent;

/**
 * A tool on the workbench, such as the Burner or the Scale.
 */
public abstract class GraphicalTool extends WorkbenchComponent {

	public GraphicalTool() {
	}

	public GraphicalTool(String id) {
		super(id);
	}
}
