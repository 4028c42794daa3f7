package syrodor.vlab.problems;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;

/**
 * The homework problems of the repository index: PROBLEM elements with the name shown and the
 * file, relative to the index's folder. The index is read once and kept until the repository
 * changes.
 */
public class RepositoryProblems {

	/** The index read when the configuration names none. */
	public static final String DEFAULT_INDEX = "assignments/index.xml";

	protected static Map<String, String> problems;
	/** The index that problems were read from. */
	protected static String read;

	/**
	 * Forgets the index read so far, so the next look at the repository reads it anew.
	 */
	public static void resetRepositoryFile() {
		problems = null;
	}

	/**
	 * @param index the index file or URL, or null for the default one
	 * @return the problem files to load, by their names, in the index's order
	 */
	public static Map<String, String> getProblems(String index) throws Exception {
		if (index == null)
			index = DEFAULT_INDEX;
		if (problems == null || !index.equals(read)) {
			String prefix = index.substring(0, Math.max(index.lastIndexOf('/'), index.lastIndexOf('\\')) + 1);
			Element root = Parser.parseXML(FileGrabber.getFile(index)).getFirstElement();
			problems = new LinkedHashMap<String, String>();
			for (Enumeration<Element> e = root.getChildrenByName("PROBLEM"); e.hasMoreElements();) {
				Element problem = e.nextElement();
				problems.put(problem.getAttribute("name"), prefix + problem.getAttribute("file"));
			}
			read = index;
		}
		return problems;
	}
}
