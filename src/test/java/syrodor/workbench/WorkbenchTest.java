/*
 * Builds a workbench inside a workspace, places water-filled glassware and tools on it, and drives
 * it with made-up mouse events. The tests cover docking on the burner, the scale and other flasks,
 * the burner's heating, renaming, and the clipboard actions. The knowledgebase is loaded once per
 * class. JUnit makes a new instance for each test, so every test gets fresh actions, a fresh model
 * and a fresh bench. water and tool add components, and the drag helpers press, move and release
 * button 1. The heating tests sleep and then read their values on the event thread, where the
 * timers run.
 */
package syrodor.workbench;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.Solution;
import syrodor.vlab.ConfigurationDatabase;
import syrodor.vlab.event.parsing.util.trace;
import syrodor.vlab.workspace.DefaultWorkspaceModel;
import syrodor.widgets.IUtilities;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;
import syrodor.workbench.tools.ToolFactory;

class WorkbenchTest {

	ActionManager actions = new ActionManager();
	WorkbenchModel model = new WorkbenchModel();
	Workbench wb;

	@BeforeAll
	static void loadDefaultKnowledgebase() {
		Properties p = new Properties();
		p.setProperty("prefix", "resources/");
		p.setProperty("reactions", "knowledgebase/default.xml");
		KnowledgebaseManager.loadKnowledgebase(p);
	}

	@BeforeEach
	void bench() {
		// The bench is added to the workspace and made current, so the manager's Delete action in
		// the clipboard test acts on this bench.
		DefaultWorkspaceModel workspace = new DefaultWorkspaceModel(actions);
		wb = new Workbench(model, workspace, actions);
		// 900 by 700 leaves room for the drop points used below, such as (800,500) and (100,600).
		wb.setSize(900, 700);
		workspace.add(wb);
		workspace.setCurrent(wb);
	}

	GraphicalFlask water(FlaskType type) {
		// 0.1 litre of water at 298.15 K, with no dissolved species, in a new flask of the given
		// type.
		return wb.add(new Solution("water", "water", 298.15, 0.1, new Vector<>(), FlaskFactory.getFlask(type), false), type);
	}

	<T extends IDesktopComponent> T tool(ToolFactory.Type type) {
		// The unchecked cast lets the caller choose the tool class by assigning the result. A
		// mismatch fails with a ClassCastException at the caller.
		@SuppressWarnings("unchecked")
		T tool = (T) ToolFactory.getTool(type);
		model.addDesktopComponent(tool, true);
		return tool;
	}

	void mouse(int id, int x, int y) {
		// Press and drag events carry the button-1-down mask, and the release carries none, as in
		// a real drag.
		int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		wb.dispatchEvent(new MouseEvent(wb, id, 0, mask, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags with the mouse from (x,y) by (dx,dy). */
	void drag(int x, int y, int dx, int dy) {
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy);
		mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy);
	}

	/** Drags the flask by its renderer so the renderer's centre lands on (x,y). */
	void drag(GraphicalFlask flask, int x, int y) {
		Rectangle r = flask.getRendererAbsoluteBounds();
		// Subtracting the centre from the target gives the drag offset. For example, a centre at
		// (100,200) and a target of (150,180) drag by (50,-20).
		drag((int) r.getCenterX(), (int) r.getCenterY(), x - (int) r.getCenterX(), y - (int) r.getCenterY());
	}

	@Test
	void aFlaskDroppedOnTheBurnerSitsAboveItWarmsAndTheEnergyDeliveredAddsUp() throws Exception {
		GraphicalFlask flask = water(FlaskType.BEAKER_600);
		Burner burner = tool(ToolFactory.Type.Burner);
		burner.setFlameHeight(16);
		// Drops the flask at the burner's horizontal centre, 10 pixels below the burner's top.
		drag(flask, burner.getX() + burner.getWidth() / 2, burner.getY() + 10);
		assertSame(burner, flask.getBurner());
		assertSame(flask, burner.getFlask());
		Rectangle r = flask.getRendererAbsoluteBounds();
		// The docked flask's renderer ends 5 pixels above the burner and is centred on it within 1
		// pixel.
		assertEquals(r.y + r.height + 5, burner.getY());
		assertEquals(r.getCenterX(), burner.getX() + burner.getWidth() / 2.0, 1);

		Solution s = flask.getPeer();
		long start = System.currentTimeMillis();
		// Lets the burner heat for 1.5 seconds.
		Thread.sleep(1500);
		// read on the event thread, where the burner's and the flask's timers run
		double[] seen = new double[4];
		SwingUtilities.invokeAndWait(() -> {
			s.findEquilibrium();
			seen[0] = burner.getPowerDelivered();
			seen[1] = s.getTemperature() - 298.15;
			// Heat capacity in kJ per kelvin, taking the weight in grams and water's 4.184 J per
			// gram per kelvin.
			seen[2] = s.getWeight() * 4.184 / 1000;
			seen[3] = (System.currentTimeMillis() - start) / 1000.0;
		});
		// The energy delivered should equal the power times the elapsed seconds, within 8 × 0.4 =
		// 3.2.
		assertEquals(burner.getBunsenPower() * seen[3], seen[0], 8 * 0.4);
		// The same energy should equal the temperature rise times the heat capacity, so the heat
		// went into the water.
		assertEquals(seen[0], seen[1] * seen[2], 8 * 0.4);

		// Dragging the flask away unhooks both sides and removes the solution's thermal link.
		drag(flask, 800, 500);
		assertNull(burner.getFlask());
		assertNull(s.getThermal());
		double after = burner.getPowerDelivered();
		Thread.sleep(600);
		// With no flask on the burner, the total barely grows over the 0.6 s wait.
		assertEquals(after, burner.getPowerDelivered(), 8 * 0.25);
		// another flask starts a new total, without the time the burner stood alone
		drag(water(FlaskType.BEAKER_1000), burner.getX() + burner.getWidth() / 2, burner.getY() + 10);
		Thread.sleep(300);
		// After 0.3 s the total for the new flask is still below 4, so it did not carry on from
		// the old total.
		assertTrue(burner.getPowerDelivered() < 8 * 0.5);
	}

	@Test
	void whereTheDecimalSeparatorIsACommaTheBurnerShowsItsPowerAndTheEnergyDelivered() throws Exception {
		Locale locale = Locale.getDefault();
		ConfigurationDatabase.set_Properties("displayEnergy", "true");
		// A German default locale uses a comma as the decimal separator.
		Locale.setDefault(Locale.GERMANY);
		try {
			Burner burner = new Burner();
			// The power string still uses a point under that locale.
			assertEquals("0.5 kJ/s", burner.getBunsenPowerString());
			burner.setFlask(water(FlaskType.BEAKER_600));
			Thread.sleep(300);
			burner.setFlask(null);
			// Painting with displayEnergy on and a delivered total under this locale must not
			// throw. That is all this test checks.
			burner.paint(new BufferedImage(burner.getWidth(), burner.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
		} finally {
			// Restores the locale and the property, so later tests see neither change.
			Locale.setDefault(locale);
			ConfigurationDatabase.set_Properties("displayEnergy", null);
		}
	}

	@Test
	void okInTheRenameDialogRelabelsTheSolutionAndPublishesTheEvent() {
		GraphicalFlask flask = water(FlaskType.BEAKER_600);
		// The fourth component of the dialog's content pane is the name field.
		RenameDialog dialog = new RenameDialog(flask.getPeer());
		((JTextField) dialog.getContentPane().getComponent(3)).setText("Coffee");
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Trace level 1 prints events to stderr, which is captured here until it is restored
		// below.
		System.setErr(new PrintStream(printed, true));
		trace.setTraceLevel(1);
		try {
			// The default button is the dialog's OK.
			dialog.getRootPane().getDefaultButton().doClick();
		} finally {
			trace.setTraceLevel(0);
			System.setErr(err);
		}
		assertEquals("Coffee", flask.getPeer().getName());
		// The event is expected to show its shared fields, a description naming the old and new
		// labels, and then its own flask_id and new_name.
		assertTrue(printed.toString().matches("(?s)\\[event] SYRODOR_VLAB: SOLUTION_RELABEL\\[.*, name = SOLUTION_RELABEL, description = The "
				+ ".* has been relabeled from water to Coffee\\..*\\[flask_id = " + flask.getIDesktopComponentID() + ", new_name = Coffee\\]\n"), printed.toString());
	}

	@Test
	void aFlaskOnTheScaleGivesItsMassAndTareZeroesIt() {
		GraphicalFlask flask = water(FlaskType.BEAKER_600);
		Scale scale = tool(ToolFactory.Type.Scale);
		// An empty scale reads 0.00g.
		assertEquals("0.00g", scale.getBalance().getReading());
		// Drops the flask 40 pixels right of and 20 pixels below the scale's top-left corner.
		drag(flask, scale.getX() + 40, scale.getY() + 20);
		assertSame(scale, flask.getScale());
		Rectangle r = flask.getRendererAbsoluteBounds();
		// The flask's renderer rests on the scale's top edge.
		assertEquals(scale.getY(), r.y + r.height);
		// The reading is the flask's weight with two decimals.
		assertEquals(String.format("%.2fg", flask.getWeight()), scale.getReading());

		List<Object> told = new ArrayList<>();
		scale.addObserver((o, mass) -> told.add(mass));
		// the Tare button at the bottom right of the balance
		mouse(MouseEvent.MOUSE_PRESSED, scale.getX() + 60, scale.getY() + 34);
		mouse(MouseEvent.MOUSE_RELEASED, scale.getX() + 60, scale.getY() + 34);
		// Tare tells observers the mass it zeroed, once.
		assertEquals(List.of(flask.getWeight()), told);
		assertEquals("0.00g", scale.getBalance().getReading());
	}

	@Test
	void aFlaskDroppedOnAnotherTipsBesideItAndBreaksAwayWhenDragged() {
		GraphicalFlask recipient = water(FlaskType.BEAKER_1000);
		GraphicalFlask source = water(FlaskType.ERLENMEYER_250);
		recipient.setX(300);
		recipient.setY(300);
		Rectangle r = recipient.getRendererAbsoluteBounds();
		drag(source, r.x + r.width / 2, r.y + r.height / 2);
		// The source's state becomes 1 and the recipient's 2. Both return to 0 once they are
		// apart.
		assertEquals(1, source.getState());
		assertEquals(2, recipient.getState());
		// the tipped mouth, less its tilt offset, meets the top centre of the recipient
		FlaskRenderer s = source.getRenderer();
		Rectangle sr = source.getRendererAbsoluteBounds();
		r = recipient.getRendererAbsoluteBounds();
		// The juncture point is a fraction of the renderer's size, so the absolute mouth x is sr.x
		// plus that fraction times the width, plus the x offset.
		assertEquals(r.x + r.width / 2.0, sr.x + s.getJuncturePoint(1).getX() * sr.width + s.getXOffset(1), 1);
		assertEquals(r.y, sr.y + s.getJuncturePoint(1).getY() * sr.height + s.getYOffset(1), 1);
		// Docking records one connection between the two flasks.
		assertEquals(1, model.getConnections().size());

		// Grabbing the source 20 pixels inside its renderer and dragging it 200 pixels right
		// breaks the connection.
		drag(sr.x + 20, sr.y + 20, 200, 0);
		assertEquals(0, model.getConnections().size());
		assertEquals(0, source.getState());
		assertEquals(0, recipient.getState());
	}

	@Test
	void aPouringCylinderShowsItsDetailViewAndSpatulaTillDraggedAway() {
		Rectangle r = water(FlaskType.BEAKER_1000).getRendererAbsoluteBounds();
		GraphicalFlask cylinder = water(FlaskType.GRADUATED_CYLINDER_50);
		// Dropping the cylinder on the beaker's centre makes it pour into the beaker.
		drag(cylinder, (int) r.getCenterX(), (int) r.getCenterY());
		// the detail view reaches from its box, left of the cylinder, to the cylinder's east edge
		FlaskRenderer c = cylinder.getRenderer();
		assertTrue(cylinder.getDetailStatus());
		// The flask is at least as wide as the detail box, the gap to the cylinder and the
		// renderer together.
		assertTrue(cylinder.getWidth() >= c.getDetailDimension().width + c.getDetailOffset() + c.getWidth());
		assertTrue(cylinder.getSpatulaStatus());
		// Painting into an image lets the test search for the handle's colour.
		BufferedImage image = new BufferedImage(cylinder.getWidth(), cylinder.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		cylinder.paint(g);
		g.dispose();
		// the spatula's handle
		assertTrue(IntStream.of(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
				.anyMatch(rgb -> rgb == new Color(110, 80, 50).getRGB()));

		// Dragging the cylinder to an empty spot ends the pour and hides both extras.
		drag(cylinder, 100, 600);
		assertFalse(cylinder.getDetailStatus());
		assertFalse(cylinder.getSpatulaStatus());
	}

	@Test
	void cutCopyPasteAndUndeleteOnTheWorkbench() {
		GraphicalFlask flask = water(FlaskType.BEAKER_600);
		Burner burner = tool(ToolFactory.Type.Burner);
		// Puts the flask on the burner before the clipboard actions.
		wb.connect(flask, burner);
		model.setSelected(flask, true);

		wb.copy();
		// Copy puts a Vector of copies in the shared clipboard, not the flask itself.
		Vector<?> copied = (Vector<?>) IUtilities.getClipboard().getContents();
		assertNotSame(flask, copied.get(0));
		wb.paste();
		// Three components: the flask, the burner and the pasted flask.
		assertEquals(3, model.getDesktopComponentCount());
		// Paste selects what it added.
		GraphicalFlask pasted = (GraphicalFlask) model.getSelected().get(0);
		assertNotEquals(flask.getIDesktopComponentID(), pasted.getIDesktopComponentID());
		// The pasted flask has its own id and its own solution.
		assertNotSame(flask.getPeer(), pasted.getPeer());

		model.setSelected(flask, true);
		// Cut removes the flask, frees the burner and drops their connection.
		wb.cut();
		assertFalse(model.getDesktopComponents().contains(flask));
		assertNull(burner.getFlask());
		assertTrue(model.getConnections().isEmpty());

		model.setSelected(burner, true);
		// Delete goes through the action manager, as a menu item would.
		actions.getActionFacade(DefaultActionName.DELETE_ITEM).actionPerformed(null);
		// Only the pasted flask is left.
		assertEquals(1, model.getDesktopComponentCount());
		wb.undelete();
		assertEquals(2, model.getDesktopComponentCount());
		// Undelete brings the burner back and selects it.
		assertTrue(model.getSelected().get(0) instanceof Burner);
	}
}
