package syrodor.util;

/**
 * Operations on texts.
 */
public class StringUtils {

	/** The text without its markup tags, e.g. "H<sub>2</sub>O" gives "H2O". */
	public static String removeTags(String text) {
		return text.replaceAll("<[^>]*>", "");
	}
}
