package syrodor.vlab.browser;

import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.widgets.HTMLFile;

import java.awt.BorderLayout;

/**
 * A workspace page that browses HTML files, starting at a URL; its title is the file's title.
 */
@SuppressWarnings("serial")
public class HTMLPage extends WorkspacePage {

	private final HTMLBrowser browser = new HTMLBrowser();

	/**
	 * @throws IllegalArgumentException if the file at the URL cannot be read
	 */
	public HTMLPage(String url, Workspace workspace) {
		super(url);
		browser.addPropertyChangeListener("file", e -> setTitle(browser.getCurrentFile().getTitle()));
		browser.addHTMLFile(new HTMLFile(url, browser));
		add(browser, BorderLayout.CENTER);
	}

	/**
	 * @return the URL of the file shown
	 */
	public String getURL() {
		return browser.getCurrentFile().getURL();
	}

	public HTMLBrowser getBrowser() {
		return browser;
	}
}
