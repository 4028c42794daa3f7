/*
 * Runs the real VLApplet inside a JFrame, with a stub whose codebase and document base are the
 * resources/ directory and whose parameters come from a mutable map, then exercises the lab it
 * builds through menus, action facades, dispatched key and mouse events and its dialogs. Setup and
 * teardown run on the event thread, and an empty invokeAndWait after setup lets work queued by
 * init and start finish before any test looks at the frame. find walks a component tree depth
 * first and is shared with the other lab tests.
 */
package syrodor.vlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.vlab.browser.HTMLPage;
import syrodor.vlab.workbench.ActionBar;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.RenameDialog;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.HTMLFile;
import syrodor.widgets.IDropDownButton;
import syrodor.widgets.IMessageDialog;
import syrodor.widgets.IUtilities;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;

class VLAppletTest {

	private VLApplet applet;
	private JFrame window;
	/**
	 * A HashMap copy, since Map.of is immutable: a test puts "properties" into it before
	 * restarting the applet, and the stub reads the map on every getParameter.
	 */
	private final Map<String, String> params = new HashMap<>(Map.of("language", "en"));

	@BeforeEach
	void start() throws Exception {
		URL codebase = new File("resources").toURI().toURL();
		SwingUtilities.invokeAndWait(() -> {
			applet = new VLApplet();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return codebase; }
				public URL getCodeBase() { return codebase; }
				public String getParameter(String name) { return params.get(name); }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
			});
			window = new JFrame();
			window.add(applet);
			window.setSize(900, 600);
			window.setVisible(true);
			applet.init();
			applet.start();
		});
		// Returns only after the events queued during init and start have run, so each test sees
		// the finished lab.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			applet.stop();
			window.dispose();
		});
	}

	@Test
	void startShowsTheFrameWithItsMenusAndFirstWorkbench() {
		assertTrue(applet.isFinishedLoading());
		JMenuBar bar = applet.vLab.getMainFrame().getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		// The five top-level menus in order; later tests reach View and Help by their indexes 3
		// and 4.
		assertEquals(List.of("File", "Edit", "Tools", "View", "Help"), menus);
		assertEquals("Workbench 1", applet.vLab.getWorkspace().getSelectedPage().getTitle());
		assertTrue(applet.vLab.getMainFrame().isShowing());
	}

	@Test
	void aMissingOrMalformedProblemShowsTheErrorAndTheLabStillStarts() throws Exception {
		// A version of "two" is not a number, so this file stands for a malformed problem; the
		// other path names a file absent from resources.
		String malformed = Files.writeString(Files.createTempFile("problem", ".xml"), "<PROBLEM version=\"two\"/>").toString();
		for (String problem : List.of("assignments/Missing.xml", malformed)) {
			SwingUtilities.invokeAndWait(() -> {
				applet.stop();
				// Each pass restarts the applet with a different properties parameter and flushes
				// the event queue before checking.
				params.put("properties", problem);
				applet.start();
			});
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(5, applet.vLab.getMainFrame().getJMenuBar().getMenuCount());
			assertTrue(find(applet.vLab.getMainFrame().getLayeredPane(), IMessageDialog.class).isVisible());
			// The glass pane must not be left visible once the error is shown.
			assertFalse(applet.vLab.getMainFrame().getGlassPane().isVisible());
		}
	}

	@Test
	void itemsPutOnTheBenchThroughItsActionBarAreWrittenAsXml() {
		assertEquals("<selected_component>\n</selected_component>", applet.getSelectedItem());
		String flask = add(ActionBar.GLASSWARE, "600 mL Beaker");
		// Adding selects the new item alone, so the XML describes only it: the beaker gives a
		// CDATA name, 298.15 K, its type and 0.6 L.
		assertTrue(flask.contains("<name><![CDATA[600 mL Beaker]]></name>\n<temp scale=\"K\">298.15</temp>"), flask);
		assertTrue(flask.contains("<type>600 mL Beaker</type>\n<volume units=\"L\">0.6</volume>"), flask);
		// (?s) lets .+ span line breaks; the id is not fixed, so any text matches there, while the
		// scale reads 0.00 g.
		assertTrue(add(ActionBar.TOOLS, "Scale").matches(
				"(?s)<selected_component>\n<scale>\n<id>.+</id>\n<reading units=\"g\">0.00</reading>\n</scale>\n</selected_component>"));
		// The burner's reading in kJ/s is matched as any run of digits and points.
		assertTrue(add(ActionBar.TOOLS, "Burner").matches(
				"(?s)<selected_component>\n<burner>\n<id>.+</id>\n<reading units=\"kJ/s\">[0-9.]+</reading></burner>\n</selected_component>"));
	}

	/** Puts the item on the workbench, which selects it alone. */
	private String add(String button, String item) {
		WorkbenchPage page = (WorkbenchPage) applet.vLab.getWorkspace().getSelectedPage();
		((IDropDownButton) page.getActionBar().getButton(button)).get(item).doClick();
		return applet.getSelectedItem();
	}

	@Test
	void ctrlAAndTheArrowKeysSelectOnTheWorkbench() {
		add(ActionBar.GLASSWARE, "600 mL Beaker");
		add(ActionBar.GLASSWARE, "Foam Cup");
		Workbench bench = applet.vLab.workspaceModel.getCurrent();
		// the cup, right of the beaker, goes below it too
		bench.getModel().getSelected().get(0).setY(200);
		// From the cup, left reaches the beaker; down from the beaker reaches the cup; up and
		// right go back again, each read as the first selected flask.
		assertEquals("600 mL Beaker", press(bench, KeyEvent.VK_LEFT, 0));
		assertEquals("Foam Cup", press(bench, KeyEvent.VK_DOWN, 0));
		assertEquals("600 mL Beaker", press(bench, KeyEvent.VK_UP, 0));
		assertEquals("Foam Cup", press(bench, KeyEvent.VK_RIGHT, 0));
		press(bench, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, bench.getModel().getSelectedCount());
	}

	/** Presses the key on the workbench; gives the name of the flask selected first. */
	private static String press(Workbench bench, int key, int modifiers) {
		// Sent straight to the bench with only a key code and modifiers, no key char.
		bench.dispatchEvent(new KeyEvent(bench, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED));
		return ((GraphicalFlask) bench.getModel().getSelected().get(0)).getPeer().getName();
	}

	@Test
	void selectedFlaskIsRenamedAndItsThermalPropertiesSet() {
		// Renaming needs a selected item, and the bench starts empty.
		assertFalse(applet.vLab.actionManager.getActionFacade(DefaultActionName.RENAME_ITEM_DIALOG).isEnabled());
		add(ActionBar.GLASSWARE, "Foam Cup");
		perform(DefaultActionName.RENAME_ITEM_DIALOG);
		// This RenameDialog is the workbench's, not the workspace page dialog imported above.
		syrodor.workbench.RenameDialog rename = find(applet.vLab.getMainFrame().getLayeredPane(), syrodor.workbench.RenameDialog.class);
		find(rename, JTextField.class).setText("Coffee");
		rename.getRootPane().getDefaultButton().doClick();

		perform(DefaultActionName.SHOW_THERMAL_PROPS);
		VLabActions.ThermalDialog thermal = find(applet.vLab.getMainFrame().getLayeredPane(), VLabActions.ThermalDialog.class);
		// The first text field takes the temperature in K and the check box makes the flask
		// insulated.
		find(thermal, JTextField.class).setText("350");
		find(thermal, JCheckBox.class).setSelected(true);
		thermal.getRootPane().getDefaultButton().doClick();
		Solution cup = ((GraphicalFlask) applet.vLab.workspaceModel.getCurrent().getModel().getSelected().get(0)).getPeer();
		assertEquals("Coffee", cup.getName());
		assertEquals(350, cup.getTemperature(), 1e-9);
		assertTrue(cup.getInsulated());
	}

	@Test
	void newRenameAndDeleteWorkbenchThroughTheirFacades() {
		Workspace workspace = applet.vLab.getWorkspace();
		perform(DefaultActionName.ADD_WORKBENCH);
		// The new page comes second, at index 1, and is numbered after the first.
		assertEquals("Workbench 2", workspace.getPage(1).getTitle());
		workspace.setCurrentPage(1);

		perform(DefaultActionName.RENAME_PAGE_DIALOG);
		RenameDialog dialog = find(applet.vLab.getMainFrame().getLayeredPane(), RenameDialog.class);
		find(dialog, JTextField.class).setText("Titration");
		dialog.getRootPane().getDefaultButton().doClick();
		assertEquals("Titration", workspace.getPage(1).getTitle());
		// Pressing the default button applies the name and closes the dialog.
		assertFalse(dialog.isVisible());
		JMenu view = applet.vLab.getMainFrame().getJMenuBar().getMenu(3);
		// The last View entry follows the renamed page.
		assertEquals("Titration", view.getItem(view.getItemCount() - 1).getText());

		// The workbench selected after the delete holds the clipboard.
		perform(DefaultActionName.DELETE_PAGE);
		assertEquals(((WorkbenchPage) workspace.getPage(0)).getWorkbench(), IUtilities.getClipboard().getOwner());
		// Deleting the last page leaves no pages and no workbenches, and DELETE_PAGE is then
		// disabled.
		perform(DefaultActionName.DELETE_PAGE);
		assertEquals(0, workspace.getPageCount());
		assertEquals(0, applet.vLab.workspaceModel.getCount());
		assertFalse(applet.vLab.actionManager.getActionFacade(DefaultActionName.DELETE_PAGE).isEnabled());
	}

	@Test
	void tabsAreDraggedChosenByCtrlDigitAndTheViewMenuAndDeletedFromTheirPopUp() {
		Workspace workspace = applet.vLab.getWorkspace();
		perform(DefaultActionName.ADD_WORKBENCH);
		JTabbedPane tabs = find(workspace, JTabbedPane.class);
		Rectangle second = tabs.getBoundsAt(1);
		// A drag event on the first tab and then on the second moves Workbench 1 after Workbench
		// 2.
		mouse(tabs, MouseEvent.MOUSE_DRAGGED, tabs.getBoundsAt(0), MouseEvent.BUTTON1);
		mouse(tabs, MouseEvent.MOUSE_DRAGGED, second, MouseEvent.BUTTON1);
		assertEquals("Workbench 2", workspace.getPage(0).getTitle());
		JMenu view = applet.vLab.getMainFrame().getJMenuBar().getMenu(3);
		// View's item 3 reads "Workbench 1" and stays selected, since the moved page is still the
		// current one.
		assertEquals("Workbench 1", view.getItem(3).getText());
		assertTrue(view.getItem(3).isSelected());

		// Ctrl with the typed digit 1 chooses the tab at index 0.
		tabs.dispatchEvent(new KeyEvent(tabs, KeyEvent.KEY_TYPED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '1'));
		assertEquals(0, tabs.getSelectedIndex());
		// Clicking the View entry for Workbench 1 chooses its tab, now at index 1.
		view.getItem(3).doClick();
		assertEquals(1, tabs.getSelectedIndex());

		// a right press on a tab chooses it and opens the pop-up that renames or deletes it
		mouse(tabs, MouseEvent.MOUSE_PRESSED, tabs.getBoundsAt(0), MouseEvent.BUTTON3);
		// The open pop-up is first on the menu selection path; its component 1 is the delete
		// entry, titled with the pressed tab's name.
		JPopupMenu popUp = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenuItem delete = (JMenuItem) popUp.getComponent(1);
		assertEquals("Delete \"Workbench 2\"", delete.getText());
		delete.doClick();
		assertEquals("Workbench 1", workspace.getPage(0).getTitle());
		assertEquals(1, workspace.getPageCount());
	}

	private static void mouse(Component c, int id, Rectangle at, int button) {
		// The event point lies 5 pixels inside the top-left of the given bounds, with the button's
		// modifier mask and a click count of 1.
		c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.getMaskForButton(button), at.x + 5, at.y + 5, 1, false, button));
	}

	private void perform(DefaultActionName name) {
		applet.vLab.actionManager.getActionFacade(name).actionPerformed(new ActionEvent(this, 0, ""));
	}

	@Test
	void themeIsChosenInTheViewMenu() {
		JMenu view = applet.vLab.getMainFrame().getJMenuBar().getMenu(3);
		JMenu themes = (JMenu) view.getItem(0);
		assertEquals("Themes", themes.getText());
		// Item 3 of Themes is Emerald and item 0 is Default; choosing one deselects the other.
		assertEquals("Emerald", themes.getItem(3).getText());
		themes.getItem(3).doClick();
		assertEquals("Emerald", MetalLookAndFeel.getCurrentTheme().getName());
		assertTrue(themes.getItem(3).isSelected());
		assertFalse(themes.getItem(0).isSelected());
		themes.getItem(0).doClick();
		assertEquals("Default", MetalLookAndFeel.getCurrentTheme().getName());
		assertFalse(themes.getItem(3).isSelected());
		// the theme already chosen stays chosen
		themes.getItem(0).doClick();
		assertTrue(themes.getItem(0).isSelected());
	}

	@Test
	void helpContentsOpensOneHelpTabWhoseLinksAreFollowed() throws Exception {
		Workspace workspace = applet.vLab.getWorkspace();
		JMenuItem contents = applet.vLab.getMainFrame().getJMenuBar().getMenu(4).getItem(0);
		// Clicked on the event thread and waited for, so the help page exists before it is read.
		SwingUtilities.invokeAndWait(contents::doClick);
		HTMLPage help = (HTMLPage) workspace.getSelectedPage();
		assertEquals("docs/Toc.htm", help.getURL());
		HTMLFile toc = help.getBrowser().getCurrentFile();
		// An activated link carrying no URL, only the description "Menus.htm", is resolved against
		// docs/, and the page title follows the new document.
		SwingUtilities.invokeAndWait(() -> toc.fireHyperlinkUpdate(
				new HyperlinkEvent(toc, HyperlinkEvent.EventType.ACTIVATED, null, "Menus.htm")));
		assertEquals("docs/Menus.htm", help.getURL());
		assertEquals("Help: The menus", workspace.getPage(1).getTitle());

		// Choosing the workbench and clicking Help again reuses the one help page, selects it and
		// takes it back to the contents.
		SwingUtilities.invokeAndWait(() -> {
			workspace.setCurrentPage(0);
			contents.doClick();
		});
		assertEquals(2, workspace.getPageCount());
		assertEquals(help, workspace.getSelectedPage());
		assertEquals("docs/Toc.htm", help.getURL());
	}

	@Test
	void anUnreadableFileItemShowsTheErrorDialog() {
		// The file item points at a document absent from docs/, so no page is added and the error
		// dialog shows instead.
		applet.vLab.getWorkspace().itemRetrieved(new AbstractFile("Missing", "file", "docs/Missing.htm"));
		assertEquals(1, applet.vLab.getWorkspace().getPageCount());
		assertTrue(find(applet.vLab.getMainFrame().getLayeredPane(), IMessageDialog.class).isVisible());
	}

	/**
	 * Returns the component itself if it is of the type, else the first match among its
	 * descendants in child order, or null when there is none.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
