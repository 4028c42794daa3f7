package syrodor.realm.filesystem;

/**
 * An item of the stockroom: a solution, a file, a flask or a tool.
 */
public abstract class AbstractFile {

	/**
	 * @return the kind of item, starting with "solution", "file", "flask" or "tool"
	 */
	public abstract String getType();

	/**
	 * @return the Solution, the URL, the FlaskFactory.FlaskType or the ToolFactory.Type
	 */
	public abstract Object getData();
}
