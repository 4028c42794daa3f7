/*
 * Checks that unescape decodes decimal, hex and named entities, leaves an unknown entity or a bare
 * ampersand as it is, and keeps decoding layered escapes until none are left.
 */
package syrodor.vlab.event.parsing.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LogFormatUtilsTest {

	@Test
	void unescapeDecodesNumericHexAndNamedEntities() {
		assertEquals("A+B <&> 'x\" &bogus; &", LogFormatUtils.unescape("&#65;&#x2B;&#X42; &lt;&amp;&gt; &apos;x&quot; &bogus; &"));
		// layered escapes decode fully
		assertEquals("<", LogFormatUtils.unescape("&amp;amp;lt;"));
	}
}
