package syrodor.vlab.problems;

import syrodor.storage.text.xml.Document;

/**
 * The homework problems of the repository index. The index is read once and kept until the
 * repository changes.
 */
public class RepositoryProblems {

	protected static Document index;

	/**
	 * Forgets the index read so far, so the next look at the repository reads it anew.
	 */
	public static void resetRepositoryFile() {
		index = null;
	}
}
