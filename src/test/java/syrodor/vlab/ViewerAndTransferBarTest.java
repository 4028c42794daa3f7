/*
 * Builds a VirtualLab from command-line arguments naming English and the default problem by
 * absolute path, puts hand-made solutions on the current workbench, and checks the species viewer
 * and the transfer bar against them. The flask helpers build a Solution at 298.15 K in the chosen
 * glassware and add it to the bench, leaving it selected alone. rows and moles read back the
 * viewer's table as text and a solution's species as summed amounts.
 */
package syrodor.vlab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syrodor.vlab.VLAppletTest.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.vlab.transfer.TransferBar;
import syrodor.vlab.viewer.SpeciesViewer;
import syrodor.widgets.IProgressPanel;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;

class ViewerAndTransferBarTest {

	private VirtualLab lab;
	private Container frame;

	@BeforeEach
	void start() throws Exception {
		String problem = new File("resources/assignments/Default_en.xml").getAbsolutePath();
		SwingUtilities.invokeAndWait(() -> lab = new VirtualLab(new IProgressPanel(""), null,
				new String[] { "-l", "en", "-p", problem }));
		frame = lab.getMainFrame().getContentPane();
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(lab::shutdown);
	}

	/** A flask of 100 mL of water with the species, put on the workbench and selected alone. */
	private GraphicalFlask flask(String id, double moles) {
		// 100 mL is 0.1 L, in a 600 mL beaker.
		return flask(id, moles, 0.1, FlaskType.BEAKER_600);
	}

	private GraphicalFlask flask(String id, double moles, double litres, FlaskType type) {
		Vector<SpeciesNode> species = new Vector<>();
		// With zero moles no species node is added, so the id only names the solution.
		if (moles > 0)
			species.add(new SpeciesNode(KnowledgebaseManager.getSpecies(id), moles));
		return lab.workspaceModel.getCurrent().add(new Solution(id, id, 298.15, litres, species,
				FlaskFactory.getFlask(type), false), "test");
	}

	private static List<String> rows(JTable table) {
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < table.getRowCount(); r++)
			rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + table.getValueAt(r, 2));
		return rows;
	}

	private static double moles(Solution s, String id) {
		// Sums the moles of every species node whose archetype id equals id, giving 0 if there is
		// none.
		return IntStream.range(0, s.getSpeciesCount()).mapToObj(s::getSpeciesAt)
				.filter(n -> n.getArchetype().getId().equals(id)).mapToDouble(SpeciesNode::getMoles).sum();
	}

	@Test
	void theSpeciesViewerShowsTheSelectedSolutionAndFollowsItsChanges() {
		SpeciesViewer viewer = find(frame, SpeciesViewer.class);
		JTable table = find(viewer, JTable.class);
		Solution acid = flask("HCl", 0.01).getPeer();
		assertEquals("HCl", ((JLabel) viewer.getComponent(0)).getText());
		// 0.01 mol HCl in 0.1 L reads 0.1000 M; the water row reads 5.534 mol, 55.34 M.
		assertEquals(List.of("HCl 0.01000 0.1000", "H2O 5.534 55.34"), rows(table));

		acid.findEquilibrium();
		// After equilibrium the chloride carries the acid's full 0.01 mol, still 0.1 M.
		assertTrue(rows(table).contains("Cl- 0.01000 0.1000"), rows(table).toString());
		acid.setTemperature(310);
		// Label component 2 follows the temperature change, and 0.1 L shows as 100.00 mL.
		assertEquals("Temperature: 310.00 K   Volume: 100.00 mL", ((JLabel) viewer.getComponent(2)).getText());

		lab.workspaceModel.getCurrent().getModel().setSelected(new ArrayList<>(), true);
		// An empty selection clears the table and the name label.
		assertEquals(0, table.getRowCount());
		assertEquals("No flask selected", ((JLabel) viewer.getComponent(0)).getText());

		// Tools > Viewers > Species Viewer hides it
		for (Component c : lab.getMainFrame().getJMenuBar().getMenu(2).getMenuComponents())
			if (c instanceof JMenu && ((JMenu) c).getText().equals("Viewers"))
				((JMenu) c).getItem(0).doClick();
		assertFalse(viewer.isVisible());
	}

	@Test
	void aPourThroughTheTransferBarMovesTheAmountAndTheMixReachesEquilibrium() {
		GraphicalFlask acid = flask("HCl", 0.01), base = flask("NaOH", 0.005);
		// The first argument is the source and the second the recipient, as the bar's label reads.
		lab.workspaceModel.getCurrent().connect(base, acid);
		TransferBar bar = find(frame, TransferBar.class);
		assertEquals("From NaOH into HCl", ((JLabel) bar.getComponent(3)).getText());
		find(bar, JTextField.class).setText("50");
		find(bar, JButton.class).doClick();

		Solution mixed = acid.getPeer();
		assertEquals(50, base.getPeer().getVolume() * 1000, 1e-9);
		// Half the base's 100 mL went over, so half its 0.005 mol of sodium, 0.0025 mol, is now in
		// the acid.
		assertEquals(0.0025, moles(mixed, "Na+"), 1e-12);
		// the hydroxide poured in neutralises its share of the acid
		assertEquals(0.0075, moles(mixed, "H+"), 1e-9);
		double litres = mixed.getLiquidVolume();
		// Each concentration is moles over the liquid volume, and their product must be 1e-14
		// within 1e-19.
		assertEquals(1e-14, moles(mixed, "H+") / litres * moles(mixed, "OH-") / litres, 1e-19);
	}

	@Test
	void anEmptyPipetTakesUpFromTheFlaskItStandsOverAndPoursIntoAnother() {
		// The bottle holds 2.5 mol NaOH in 2.5 L; the beaker and the pipet start with no species,
		// the pipet with no volume.
		GraphicalFlask bottle = flask("NaOH", 2.5, 2.5, FlaskType.BOTTLE_2500), beaker = flask("H2O", 0);
		GraphicalFlask pipet = flask("pipet", 0, 0, FlaskType.PIPET_10);
		Workbench wb = (Workbench) lab.workspaceModel.getCurrent();
		// at equilibrium, as a stockroom bottle is: what the pipet takes up then reads a hair over 10 mL
		bottle.getPeer().findEquilibrium();
		wb.setSize(900, 700);
		pipet.setX(0);
		wb.connect(pipet, bottle);
		assertEquals(3, pipet.getState());
		assertEquals(2, bottle.getState());
		// the pipet's tip stands in the bottle's mouth, and the detail view grown at its left stays on the bench
		assertTrue(pipet.getX() > 0, "x " + pipet.getX());
		Rectangle p = pipet.getRendererAbsoluteBounds(), b = bottle.getRendererAbsoluteBounds();
		// The pipet's bottom edge plus its renderer's offset for state 3 meets the bottle's top
		// edge, and the centres agree within a pixel.
		assertEquals(b.y, p.y + p.height + pipet.getRenderer().getYOffset(3));
		assertEquals(b.getCenterX(), p.getCenterX(), 1);
		TransferBar bar = find(frame, TransferBar.class);
		assertEquals("From NaOH into pipet", ((JLabel) bar.getComponent(3)).getText());
		find(bar, JTextField.class).setText("10");
		find(bar, JButton.class).doClick();
		// What left the bottle is its starting 2.5 mol less the sodium still there as Na+ or NaOH.
		double taken = 2.5 - moles(bottle.getPeer(), "Na+") - moles(bottle.getPeer(), "NaOH");
		assertEquals(10, pipet.getPeer().getVolume() * 1000, 1e-9);

		wb.disconnect(pipet);
		// The pipet is disconnected first so that it can then be connected to the beaker.
		wb.connect(pipet, beaker);
		assertEquals(1, pipet.getState());
		find(bar, JTextField.class).setText("10");
		find(bar, JButton.class).doClick();
		assertEquals(0, pipet.getPeer().getVolume());
		// Pouring the full 10 mL empties the pipet, and the beaker gains exactly the sodium taken
		// from the bottle.
		assertEquals(taken, moles(beaker.getPeer(), "Na+") + moles(beaker.getPeer(), "NaOH"), 1e-12);
		assertTrue(taken > 0);
	}

	@Test
	void aNonNumberOrMoreThanTheSourceHoldsOrTheRecipientHasRoomForIsRefusedAndNothingIsPoured() {
		// The base bottle holds 1 L; the water beaker holds 100 mL in 600 mL, leaving 500 mL of
		// room.
		GraphicalFlask water = flask("H2O", 0), base = flask("NaOH", 0.005, 1, FlaskType.BOTTLE_2500);
		lab.workspaceModel.getCurrent().connect(base, water);
		TransferBar bar = find(frame, TransferBar.class);
		// A non-number or a negative amount gets the prompt; 1000.5 mL exceeds the source's 1000
		// mL, and 500.5 mL exceeds the recipient's 500 mL of room.
		String[][] refusals = { { "abc", "Enter the volume to pour in mL." },
				{ "-5", "Enter the volume to pour in mL." },
				{ "1000.5", "The source holds only 1000.00 mL." },
				{ "500.5", "The recipient has room for only 500.00 mL." } };
		for (String[] refusal : refusals) {
			find(bar, JTextField.class).setText(refusal[0]);
			find(bar, JButton.class).doClick();
			// Each refusal replaces the text of the bar's label, component 3, with its message.
			assertEquals(refusal[1], ((JLabel) bar.getComponent(3)).getText());
		}
		// None of the refused pours moved any liquid.
		assertEquals(1000, base.getPeer().getVolume() * 1000, 1e-9);
		assertEquals(0, moles(water.getPeer(), "NaOH"));
	}
}
