package syrodor.vlab.browser;

import syrodor.widgets.HTMLFile;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Shows HTML files, the last one added.
 */
@SuppressWarnings("serial")
public class HTMLBrowser extends JScrollPane {

	private final JEditorPane pane = new JEditorPane();
	private HTMLFile current;

	public HTMLBrowser() {
		pane.setEditable(false);
		pane.setContentType("text/html");
		setViewportView(pane);
	}

	/**
	 * Shows the file.
	 * @throws IllegalArgumentException if the file cannot be read
	 */
	public void addHTMLFile(HTMLFile file) {
		String text = file.getText();
		if (text == null)
			throw new IllegalArgumentException("Cannot read " + file.getURL());
		current = file;
		pane.setText(text);
		pane.setCaretPosition(0);
	}

	public HTMLFile getCurrentFile() {
		return current;
	}
}
