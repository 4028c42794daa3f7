package syrodor.widgets;

import syrodor.storage.text.FileGrabber;
import syrodor.vlab.browser.HTMLBrowser;

/**
 * An HTML page named by its URL, to be shown in a browser.
 */
public class HTMLFile {

	private final String url;

	public HTMLFile(String url, HTMLBrowser browser) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	/**
	 * @return the page's text, or null when it cannot be read
	 */
	public String getText() {
		return FileGrabber.getFile(url);
	}
}
