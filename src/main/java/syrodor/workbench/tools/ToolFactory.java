package syrodor.workbench.tools;

/**
 * Makes the tools that can be put on a workbench.
 */
public class ToolFactory {

	/** The tools; each name is the one shown to the user. */
	public enum Type {
		Burner, Scale
	}

	public static GraphicalTool getTool(Type type) {
		if (type == Type.Burner)
			return new Burner();
		return new Scale();
	}
}
