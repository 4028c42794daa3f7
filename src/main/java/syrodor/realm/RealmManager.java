package syrodor.realm;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;
import syrodor.unknown.UnknownManager;
import syrodor.workbench.tools.ToolFactory;

/**
 * The realms of the loaded problem: each a folder of the items its realm file holds. A realm file
 * holds FOLDER (name), SOLUTION, FLASK and TOOL (type: a FlaskFactory.FlaskType or a
 * ToolFactory.Type) and FILE (name, url) elements. A SOLUTION has a name, a flask (FlaskType) and
 * a volume in L that the solvent makes the liquid up to; its SPECIES give an id and moles, or the
 * name of an unknown and the min and max moles it is drawn between when the unknown is not given.
 */
public class RealmManager {

	private static final Vector<AbstractFile> realms = new Vector<AbstractFile>();

	/**
	 * Loads the realm file that "file" names, relative to "prefix" (the problem file's folder), as a
	 * folder named "name".
	 */
	public static void loadRealm(Properties p) throws Exception {
		String file = p.getProperty("prefix", "") + p.getProperty("file");
		Element root = Parser.parseXML(FileGrabber.getFile(file)).getFirstElement();
		realms.add(new AbstractFile(p.getProperty("name"), "folder", read(root)));
	}

	public static void unloadAll() {
		realms.clear();
	}

	/** The folders of the realms loaded. */
	public static List<AbstractFile> getRealms() {
		return realms;
	}

	private static Vector<AbstractFile> read(Element folder) {
		Vector<AbstractFile> items = new Vector<AbstractFile>();
		for (String tag : new String[] { "FOLDER", "SOLUTION", "FLASK", "TOOL", "FILE" })
			for (Enumeration<Element> e = folder.getChildrenByName(tag); e.hasMoreElements();)
				items.add(read(tag, e.nextElement()));
		return items;
	}

	private static AbstractFile read(String tag, Element e) {
		String name = e.getAttribute("name"), type = e.getAttribute("type");
		switch (tag) {
		case "FOLDER":
			return new AbstractFile(name, "folder", read(e));
		case "SOLUTION":
			return new AbstractFile(name, "solution", readSolution(e));
		case "FLASK":
			FlaskFactory.FlaskType flask = FlaskFactory.FlaskType.valueOf(type);
			return new AbstractFile(FlaskFactory.getFlask(flask).getName(), "flask", flask);
		case "TOOL":
			return new AbstractFile(type, "tool", ToolFactory.Type.valueOf(type));
		default:
			return new AbstractFile(name, "file", e.getAttribute("url"));
		}
	}

	/** The solution at equilibrium, as it stands in the stockroom. */
	private static Solution readSolution(Element e) {
		Vector<SpeciesNode> species = new Vector<SpeciesNode>();
		for (Enumeration<Element> s = e.getChildrenByName("SPECIES"); s.hasMoreElements();) {
			Element n = s.nextElement();
			String unknown = n.getAttribute("unknown");
			double moles = unknown == null ? Double.parseDouble(n.getAttribute("moles"))
					: UnknownManager.getValue(unknown, Double.parseDouble(n.getAttribute("min")),
							Double.parseDouble(n.getAttribute("max")));
			species.add(new SpeciesNode(KnowledgebaseManager.getSpecies(n.getAttribute("id")), moles));
		}
		String name = e.getAttribute("name");
		Solution solution = new Solution(name, name, 298.15,
				Double.parseDouble(e.getAttribute("volume", "0")), species,
				FlaskFactory.getFlask(FlaskFactory.FlaskType.valueOf(e.getAttribute("flask"))), false);
		solution.findEquilibrium();
		return solution;
	}
}
