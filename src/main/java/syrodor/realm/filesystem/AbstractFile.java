package syrodor.realm.filesystem;

/**
 * An item of the stockroom: a solution, a file, a flask, a tool or a folder of items. Its name is
 * what the stockroom shows.
 */
public class AbstractFile {

	private final String name;
	private final String type;
	private final Object data;

	/**
	 * @param type the kind of item: "solution", "file", "flask", "tool" or "folder"
	 * @param data the Solution, the URL, the FlaskFactory.FlaskType, the ToolFactory.Type or the
	 * folder's List of AbstractFiles
	 */
	public AbstractFile(String name, String type, Object data) {
		this.name = name;
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		return name;
	}
}
