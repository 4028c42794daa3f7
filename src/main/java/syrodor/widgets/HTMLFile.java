package syrodor.widgets;

import syrodor.storage.text.FileGrabber;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * An HTML file read by its URL (as FileGrabber finds it) and shown; its links go to the browser.
 */
@SuppressWarnings("serial")
public class HTMLFile extends JEditorPane {

	private final String url;

	/**
	 * @throws IllegalArgumentException if the file cannot be read
	 */
	public HTMLFile(String url, HyperlinkListener browser) {
		String text = FileGrabber.getFile(url);
		if (text == null)
			throw new IllegalArgumentException("Cannot read " + url);
		this.url = url;
		setEditable(false);
		setContentType("text/html");
		setText(text);
		setCaretPosition(0);
		addHyperlinkListener(browser);
	}

	public String getURL() {
		return url;
	}

	/** The file's own title, else its URL. */
	public String getTitle() {
		Object title = getDocument().getProperty(Document.TitleProperty);
		return title == null ? url : title.toString();
	}
}
