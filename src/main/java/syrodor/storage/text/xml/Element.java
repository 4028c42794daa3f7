package syrodor.storage.text.xml;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element of a parsed XML text.
 */
public class Element {

	private final org.w3c.dom.Element element;

	Element(org.w3c.dom.Element element) {
		this.element = element;
	}

	/** The attribute's value, or null when absent. */
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getAttribute(String name, String defaultValue) {
		String value = getAttribute(name);
		return value == null ? defaultValue : value;
	}

	/** All attributes as name/value pairs. */
	public Properties getAttributes() {
		Properties p = new Properties();
		NamedNodeMap atts = element.getAttributes();
		for (int i = 0; i < atts.getLength(); i++)
			p.setProperty(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		return p;
	}

	/** The direct child elements with the given name, in document order. */
	public Enumeration<Element> getChildrenByName(String name) {
		Vector<Element> children = new Vector<Element>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof org.w3c.dom.Element && n.getNodeName().equals(name))
				children.add(new Element((org.w3c.dom.Element) n));
		return children.elements();
	}
}
