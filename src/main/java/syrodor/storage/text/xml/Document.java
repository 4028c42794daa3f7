package syrodor.storage.text.xml;

/**
 * A parsed XML text.
 */
public class Document {

	private final org.w3c.dom.Document doc;

	Document(org.w3c.dom.Document doc) {
		this.doc = doc;
	}

	/** The root element. */
	public Element getFirstElement() {
		return new Element(doc.getDocumentElement());
	}
}
