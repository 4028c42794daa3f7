package syrodor.international;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Translates the texts shown to the user into the chosen language. A language's table is the
 * resource <code>&lt;code&gt;.properties</code> beside this class; a text with no translation is its
 * own translation. A '&amp;' in a text marks the letter that is its mnemonic.
 */
public class In {

	private static String languageCode = "en";
	private static Properties table = new Properties();

	public static String getLanguageCode() {
		return languageCode;
	}

	public static void setLanguageCode(String code) {
		languageCode = code;
		table = new Properties();
		try (InputStream in = In.class.getResourceAsStream(code + ".properties")) {
			if (in != null)
				table.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String translate(String text) {
		return table.getProperty(text, text);
	}

	/** The translation without its '&amp;' mark: "&amp;File" gives "File". */
	public static String translateAndFilterMnemonic(String text) {
		return translate(text).replaceFirst("&", "");
	}

	/** The key code of the letter after the '&amp;' in the translation, or 0 when there is none. */
	public static int translateAndChooseMnemonic(String text) {
		String t = translate(text);
		int i = t.indexOf('&');
		return i < 0 || i + 1 == t.length() ? 0 : KeyEvent.getExtendedKeyCodeForChar(t.charAt(i + 1));
	}
}
