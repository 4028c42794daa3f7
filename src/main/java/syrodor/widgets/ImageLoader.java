package syrodor.widgets;

import java.net.URL;

import javax.swing.ImageIcon;

import syrodor.storage.text.FileGrabber;

/**
 * Loads images by name: relative to the applet codebase when one is registered (through the
 * redirect script when one is set), else relative to the working directory or as an absolute path.
 */
public class ImageLoader {

	private static URL codebase;
	private static String redirectScript;

	public static void registerAppletCodebase(URL url) {
		codebase = url;
	}

	/** A script on the codebase that hands out the files; its URL is followed by the file name. */
	public static void setRedirectScript(String script) {
		redirectScript = script;
	}

	/** The named image, or null when there is no such image. */
	public static ImageIcon getImageIcon(String name) {
		byte[] data = FileGrabber.getBytes(codebase, redirectScript, name);
		return data == null ? null : new ImageIcon(data);
	}
}
