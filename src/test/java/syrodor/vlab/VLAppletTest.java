package syrodor.vlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syrodor.actions.DefaultActionName;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.RenameDialog;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.Workbench;
import syrodor.workbench.tools.ToolFactory;

class VLAppletTest {

	private VLApplet applet;
	private JFrame window;

	@BeforeEach
	void start() throws Exception {
		URL codebase = new File("resources").toURI().toURL();
		SwingUtilities.invokeAndWait(() -> {
			applet = new VLApplet();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return codebase; }
				public URL getCodeBase() { return codebase; }
				public String getParameter(String name) { return name.equals("language") ? "en" : null; }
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
		assertEquals(List.of("File", "Edit", "Tools", "View", "Help"), menus);
		assertEquals("Workbench 1", applet.vLab.getWorkspace().getSelectedPage().getTitle());
		assertTrue(applet.vLab.getMainFrame().isShowing());
	}

	@Test
	void selectedItemIsWrittenAsXml() {
		Workbench bench = ((WorkbenchPage) applet.vLab.getWorkspace().getSelectedPage()).getWorkbench();
		assertEquals("<selected_component>\n</selected_component>", applet.getSelectedItem());
		Solution water = new Solution("Water", "Water", 298.15, 0.0, new Vector<>(),
				FlaskFactory.getFlask(FlaskFactory.FlaskType.BEAKER_600), false);
		String flask = select(bench, bench.add(water, FlaskFactory.FlaskType.BEAKER_600));
		assertTrue(flask.contains("<name><![CDATA[Water]]></name>\n<temp scale=\"K\">298.15</temp>"), flask);
		assertTrue(flask.contains("<type>600 mL Beaker</type>\n<volume units=\"L\">0.6</volume>"), flask);
		assertTrue(select(bench, ToolFactory.getTool(ToolFactory.Type.Scale))
				.matches("(?s)<selected_component>\n<scale>\n<id>.+</id>\n<reading units=\"g\">0.00</reading>\n</scale>\n</selected_component>"));
		assertTrue(select(bench, ToolFactory.getTool(ToolFactory.Type.Burner))
				.matches("(?s)<selected_component>\n<burner>\n<id>.+</id>\n<reading units=\"kJ/s\">[0-9.]+</reading></burner>\n</selected_component>"));
	}

	private String select(Workbench bench, IDesktopComponent c) {
		if (!bench.getModel().getDesktopComponents().contains(c))
			bench.getModel().addDesktopComponent(c, true);
		bench.getModel().setSelected(c, true);
		return applet.getSelectedItem();
	}

	@Test
	void newRenameAndDeleteWorkbenchThroughTheirFacades() {
		Workspace workspace = applet.vLab.getWorkspace();
		perform(DefaultActionName.ADD_WORKBENCH);
		assertEquals("Workbench 2", workspace.getPage(1).getTitle());
		workspace.setCurrentPage(1);

		perform(DefaultActionName.RENAME_PAGE_DIALOG);
		RenameDialog dialog = find(applet.vLab.getMainFrame().getLayeredPane(), RenameDialog.class);
		find(dialog, JTextField.class).setText("Titration");
		dialog.getRootPane().getDefaultButton().doClick();
		assertEquals("Titration", workspace.getPage(1).getTitle());
		assertFalse(dialog.isVisible());
		JMenu view = applet.vLab.getMainFrame().getJMenuBar().getMenu(3);
		assertEquals("Titration", view.getItem(view.getItemCount() - 1).getText());

		perform(DefaultActionName.DELETE_PAGE);
		perform(DefaultActionName.DELETE_PAGE);
		assertEquals(0, workspace.getPageCount());
		assertEquals(0, applet.vLab.workspaceModel.getCount());
		assertFalse(applet.vLab.actionManager.getActionFacade(DefaultActionName.DELETE_PAGE).isEnabled());
	}

	private void perform(DefaultActionName name) {
		applet.vLab.actionManager.getActionFacade(name).actionPerformed(new ActionEvent(this, 0, ""));
	}

	@Test
	void themeIsChosenInTheViewMenu() {
		JMenu view = applet.vLab.getMainFrame().getJMenuBar().getMenu(3);
		JMenu themes = (JMenu) view.getItem(0);
		assertEquals("Themes", themes.getText());
		assertEquals("Emerald", themes.getItem(3).getText());
		themes.getItem(3).doClick();
		assertEquals("Emerald", MetalLookAndFeel.getCurrentTheme().getName());
		assertTrue(themes.getItem(3).isSelected());
		assertFalse(themes.getItem(0).isSelected());
		themes.getItem(0).doClick();
		assertEquals("Default", MetalLookAndFeel.getCurrentTheme().getName());
		assertFalse(themes.getItem(3).isSelected());
	}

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
