package syrodor.chemistry;

import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;

/**
 * Holds the species and reactions that the lab knows. A knowledgebase file holds SPECIES and
 * REACTION elements (see Species and Reaction); a later one adds to the earlier ones and replaces
 * those with the same id.
 */
public class KnowledgebaseManager {

	private static final Map<String, Species> species = new LinkedHashMap<>();
	private static final Map<String, Reaction> reactions = new LinkedHashMap<>();

	/** Loads the file that "reactions" names, relative to "prefix" (the problem file's folder). */
	public static void loadKnowledgebase(Properties p) {
		String name = p.getProperty("prefix", "") + p.getProperty("reactions");
		try {
			Element root = Parser.parseXML(FileGrabber.getFile(name)).getFirstElement();
			for (Enumeration<Element> e = root.getChildrenByName("SPECIES"); e.hasMoreElements();) {
				Species s = new Species(e.nextElement());
				species.put(s.getId(), s);
			}
			for (Enumeration<Element> e = root.getChildrenByName("REACTION"); e.hasMoreElements();) {
				Reaction r = new Reaction(e.nextElement());
				reactions.put(r.id, r);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not load the knowledgebase " + name, e);
		}
	}

	/** The species with that id, or null. */
	public static Species getSpecies(String id) {
		return species.get(id);
	}

	static Collection<Reaction> getReactions() {
		return reactions.values();
	}
}
