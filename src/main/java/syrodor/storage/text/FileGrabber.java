package syrodor.storage.text;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads text files by name: relative to the applet codebase when one is registered (through the
 * redirect script when one is set), else relative to the working directory or as an absolute path.
 */
public class FileGrabber {

	private static URL codebase;
	private static String redirectScript;

	public static void registerAppletCodebase(URL url) {
		codebase = url;
	}

	/** A script on the codebase that hands out the files; its URL is followed by the file name. */
	public static void setRedirectScript(String script) {
		redirectScript = script;
	}

	/** The text of the named file, or null when there is no such file. */
	public static String getFile(String name) {
		byte[] data = getBytes(codebase, redirectScript, name);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/** The bytes of the named file, resolved against the given codebase and script, or null. */
	public static byte[] getBytes(URL codebase, String redirectScript, String name) {
		if (codebase != null) {
			String path = redirectScript == null || redirectScript.isEmpty() ? name
					: redirectScript + name;
			try (InputStream in = new URL(codebase, path).openStream()) {
				return in.readAllBytes();
			} catch (IOException e) {
			}
		}
		try {
			return Files.readAllBytes(Paths.get(name));
		} catch (IOException e) {
			return null;
		}
	}
}
