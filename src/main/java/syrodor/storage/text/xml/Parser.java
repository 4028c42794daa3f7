/*
 * Parses a whole XML text into the Document wrapper, with a new default JAXP DocumentBuilder on
 * each call.
 */
package syrodor.storage.text.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML text into a Document.
 */
public class Parser {

	public static Document parseXML(String text)
			throws ParserConfigurationException, SAXException, IOException {
		// Malformed text fails with a SAXException rather than a null result.
		return new Document(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text))));
	}
}
