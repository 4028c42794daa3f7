/*
 * Drives a whole VirtualLab built from resources/ through its stockroom tree. A helper picks tree
 * rows by name, actions are fired through the action manager's facades, and results are read from
 * the current workbench's selection. Each test calls start first, which registers the codebase,
 * builds the lab on the event thread and finds the tree; stop shuts the lab down and clears the
 * codebase again.
 */
package syrodor.vlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.storage.text.FileGrabber;
import syrodor.vlab.browser.HTMLPage;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.widgets.DesktopModel;
import syrodor.widgets.IMessageDialog;
import syrodor.widgets.IProgressPanel;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;

class StockroomTest {

	private VirtualLab lab;
	private JTree tree;

	/** Starts the lab from its files under resources/, as the applet does. */
	private void start(String... args) throws Exception {
		// Relative files such as assignments/... resolve against this directory until stop clears
		// it.
		FileGrabber.registerAppletCodebase(new File("resources").toURI().toURL());
		SwingUtilities.invokeAndWait(() -> lab = new VirtualLab(new IProgressPanel(""), null, args));
		// The first JTree met in a depth-first walk of the stockroom panel.
		tree = VLAppletTest.find(lab.getMainFrame().getStockroom(), JTree.class);
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> lab.shutdown());
		FileGrabber.registerAppletCodebase(null);
	}

	@Test
	void eachItemTypeOfTheRealmIsRetrievedOntoTheWorkbench() throws Exception {
		start();
		select("1 M Hydrochloric Acid");
		Rectangle item = tree.getPathBounds(tree.getSelectionPath());
		// A double click (count 2) one pixel inside the row's bounds retrieves the item just as
		// RETRIEVE_ITEM does.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, item.x + 1, item.y + 1, 2, false));
		assertEquals("1 M Hydrochloric Acid", selectedSolution().getName());
		assertEquals(2.5, selectedSolution().getVolume(), 0.01);
		select("600 mL Beaker");
		perform(DefaultActionName.RETRIEVE_ITEM);
		assertEquals("600 mL Beaker", selectedSolution().getName());
		select("Burner");
		perform(DefaultActionName.RETRIEVE_ITEM);
		DesktopModel bench = lab.workspaceModel.getCurrent().getModel();
		assertTrue(bench.getSelected().get(0) instanceof Burner);
		// Three items: the acid, the beaker and the burner.
		assertEquals(3, bench.getDesktopComponentCount());

		select("Help");
		perform(DefaultActionName.RETRIEVE_ITEM);
		// A help item opens as an HTML page in the workspace instead of going onto the bench.
		assertEquals("docs/Toc.htm", ((HTMLPage) lab.getWorkspace().getSelectedPage()).getURL());
	}

	@Test
	void aStoredSolutionIsRetrievedAgainAsItWasStored() throws Exception {
		start();
		select("1 M Sodium Hydroxide");
		perform(DefaultActionName.RETRIEVE_ITEM);
		Solution base = selectedSolution();
		perform(DefaultActionName.STORE_ITEM);
		// Changing the original after storing must not reach the stored copy, so the copy
		// retrieved next still reads 298.15 K.
		base.setTemperature(350);
		// The second name is searched only from the Stored Items row onward, so this reaches the
		// stored copy rather than the first row of that name.
		select("Stored Items", "1 M Sodium Hydroxide");
		perform(DefaultActionName.RETRIEVE_ITEM);
		Solution again = selectedSolution();
		assertNotSame(base, again);
		assertEquals(base.getVolume(), again.getVolume(), 1e-9);
		assertEquals(298.15, again.getTemperature(), 1e-9);
	}

	@Test
	void loadHomeworkLoadsTheProblemChosen() throws Exception {
		start();
		LoadHomeworkDialog dialog = openLoadHomework();
		VLAppletTest.find(dialog, JList.class).setSelectedValue("Acid-Base Titration", false);
		dialog.getRootPane().getDefaultButton().doClick();
		assertEquals("assignments/acidbase/Titration.xml", lab.config.getProblemFile());
		// select finds this row only if the loaded problem's stockroom lists it.
		select("0.1 M Sodium Hydroxide");
	}

	@Test
	void aMissingProblemFileShowsTheErrorDialog(@TempDir Path dir) throws Exception {
		Path index = Files.writeString(dir.resolve("index.xml"),
				"<REPOSITORY><PROBLEM name=\"Gone\" file=\"Gone.xml\"/></REPOSITORY>");
		// -ri points the lab at an index listing one problem whose file does not exist; the
		// default button is then pressed without choosing an entry.
		start("-ri", index.toString());
		openLoadHomework().getRootPane().getDefaultButton().doClick();
		IMessageDialog error = VLAppletTest.find(lab.getMainFrame().getLayeredPane(), IMessageDialog.class);
		assertTrue(error.isVisible());
		assertTrue(((JOptionPane) error.getContentPane()).getMessage().toString().startsWith("Could not find"));
	}

	@Test
	void anUnknownsAmountFollowsTheGivenData() throws Exception {
		start("-u", "u1,0.3");
		// -u gives u1 the value 0.3, and the acid's acetate, summed over every species id starting
		// with CH3COO, must total exactly that.
		assertTrue(lab.config.loadProblem("assignments/unknowns/UnknownAcid.xml"));
		select("Unknown Acetic Acid");
		perform(DefaultActionName.RETRIEVE_ITEM);
		Solution acid = selectedSolution();
		double acetate = 0;
		for (int i = 0; i < acid.getSpeciesCount(); i++)
			if (acid.getSpeciesAt(i).getArchetype().getId().startsWith("CH3COO"))
				acetate += acid.getSpeciesAt(i).getMoles();
		assertEquals(0.3, acetate, 1e-9);
	}

	/** Selects the first item of that name, after the items named before it. */
	private void select(String... names) {
		// row is not reset between names, so each name is searched from the previous match onward;
		// only rows the tree currently shows are scanned.
		int row = 0;
		for (String name : names)
			while (!tree.getPathForRow(row).getLastPathComponent().toString().equals(name))
				row++;
		tree.setSelectionRow(row);
	}

	private LoadHomeworkDialog openLoadHomework() {
		perform(DefaultActionName.LOAD_HOMEWORK_DIALOG);
		return VLAppletTest.find(lab.getMainFrame().getLayeredPane(), LoadHomeworkDialog.class);
	}

	private Solution selectedSolution() {
		// The first selected component on the current bench, cast to a flask, gives its Solution.
		return ((GraphicalFlask) lab.workspaceModel.getCurrent().getModel().getSelected().get(0)).getPeer();
	}

	private void perform(DefaultActionName name) {
		lab.actionManager.getActionFacade(name).actionPerformed(new ActionEvent(this, 0, ""));
	}
}
