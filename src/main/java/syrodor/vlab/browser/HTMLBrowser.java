package syrodor.vlab.browser;

import syrodor.widgets.HTMLFile;

import java.net.URI;

import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows the last HTML file added; a link followed shows its file in its place.
 */
@SuppressWarnings("serial")
public class HTMLBrowser extends JScrollPane implements HyperlinkListener {

	private HTMLFile current;

	public void addHTMLFile(HTMLFile file) {
		HTMLFile old = current;
		current = file;
		setViewportView(file);
		firePropertyChange("file", old, file);
	}

	public HTMLFile getCurrentFile() {
		return current;
	}

	/** Links are resolved against the URL of the file shown. */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			addHTMLFile(new HTMLFile(URI.create(current.getURL()).resolve(e.getDescription()).toString(), this));
	}
}
