/*
 * Parses a small PROBLEM document and checks Element's lookups: attributes with and without a
 * default, children by name, and the attribute Properties.
 */
package syrodor.storage.text.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;

import org.junit.jupiter.api.Test;

class ParserTest {

	@Test
	void problemTextReadsAsTheConfigurationManagerReadsIt() throws Exception {
		Element root = Parser.parseXML("<?xml version=\"1.0\"?><PROBLEM>"
				+ "<OPTIONS evaporateToDrynessAllowed=\"true\"/>"
				+ "<SOLUTION_MODELLERS><MODELLER property=\"temperature\" driver=\"a.B\"/>"
				+ "<GROUP><MODELLER property=\"nested\"/></GROUP></SOLUTION_MODELLERS>"
				+ "</PROBLEM>").getFirstElement();
		// The root has no version attribute, so the supplied default "0" comes back.
		assertEquals("0", root.getAttribute("version", "0"));
		assertEquals("true", root.getChildrenByName("OPTIONS").nextElement()
				.getAttribute("evaporateToDrynessAllowed"));
		// only direct children are listed
		Enumeration<Element> modellers = root.getChildrenByName("SOLUTION_MODELLERS")
				.nextElement().getChildrenByName("MODELLER");
		Element m = modellers.nextElement();
		// The MODELLER inside GROUP is a grandchild, so only the first MODELLER is listed.
		assertFalse(modellers.hasMoreElements());
		assertEquals("a.B", m.getAttributes().getProperty("driver"));
		// Two attributes: property and driver.
		assertEquals(2, m.getAttributes().size());
		assertNull(m.getAttribute("name"));
		// An absent child name gives an empty enumeration, not null.
		assertFalse(root.getChildrenByName("SOLUTION_VIEWERS").hasMoreElements());
	}
}
