package syrodor.storage.text.xml;

/**
 * Writes texts into XML.
 */
public class Deparser {

	/** Replaces the characters XML reserves with their entities. */
	public static String addEntities(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
