/*
 * Draws every flask type empty, 30% full and 90% full. It finds the liquid's surface as the first
 * image row that differs from the empty drawing and checks that the surface rises with volume. It
 * also checks that each type has its own renderer class, the exact fill height of a full bottle,
 * and that detail views paint on a desktop. The knowledgebase is loaded once, because the weighing
 * boat's salt needs its density and molecular weight.
 */
package syrodor.workbench.flasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import syrodor.actions.ActionManager;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.LogicalFlask;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.chemistry.SpeciesNode;
import syrodor.vlab.workspace.DefaultWorkspaceModel;
import syrodor.widgets.IDesktop;
import syrodor.workbench.WorkbenchModel;

class GlasswareTest {

	@BeforeAll
	static void loadKnowledgebase() {
		Properties p = new Properties();
		// The reactions path includes the resources folder itself, because no prefix is set.
		p.setProperty("reactions", "resources/knowledgebase/default.xml");
		KnowledgebaseManager.loadKnowledgebase(p);
	}

	@Test
	void eachGlasswareIsDrawnByItsRendererWithALevelRisingWithTheVolume() {
		Set<Class<?>> renderers = new HashSet<>();
		for (FlaskType type : FlaskType.values()) {
			// A new renderer is made for each drawing, so the three fill levels do not share
			// state.
			FlaskRenderer empty = getRenderer(type, 0);
			renderers.add(empty.getClass());
			BufferedImage glass = draw(empty);
			// the surface is the highest row that differs from the empty flask
			int third = getSurface(glass, draw(getRenderer(type, 0.3)));
			int most = getSurface(glass, draw(getRenderer(type, 0.9)));
			// Image y grows downward, so a higher surface has a smaller row number.
			assertTrue(third > 0 && most < third, type + ": surface at " + third + ", then " + most);
		}
		// As many distinct renderer classes as flask types, so no two types share a renderer.
		assertEquals(FlaskType.values().length, renderers.size());
	}

	@Test
	void aFullBottleIsDrawnFullToItsShoulder() {
		FlaskRenderer empty = getRenderer(FlaskType.BOTTLE_2500, 0);
		// the surface rises 20 px above the shoulder (y 50), its ellipse 3.5 px higher, drawn 1 px down
		assertEquals(27, getSurface(draw(empty), draw(getRenderer(FlaskType.BOTTLE_2500, 1))));
	}

	@Test
	void detailViewsPaintOnABlackDesktop() {
		ActionManager actions = new ActionManager();
		IDesktop desktop = new IDesktop(new WorkbenchModel(), new DefaultWorkspaceModel(actions), actions);
		desktop.setBackground(Color.BLACK);
		for (FlaskType type : FlaskType.values()) {
			GraphicalFlask flask = getFlask(type, 0.5);
			// Each flask is placed on the black desktop before its detail view is painted. The
			// test passes if none of them throws.
			flask.setDesktop(desktop, null);
			FlaskRenderer r = flask.getRenderer();
			// Only renderers that support a detail view are painted.
			if (r.isDetailSupported())
				r.paintDetailView(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		}
	}

	private static FlaskRenderer getRenderer(FlaskType type, double fraction) {
		return getFlask(type, fraction).getRenderer();
	}

	/** A GraphicalFlask holding that much liquid; the weighing boat holds salt. */
	private static GraphicalFlask getFlask(FlaskType type, double fraction) {
		LogicalFlask flask = FlaskFactory.getFlask(type);
		// The liquid volume is that fraction of the flask's maximum. For example, 0.5 of a 0.25
		// maximum is 0.125.
		double litres = fraction * flask.getMaximumVolume();
		Vector<SpeciesNode> species = new Vector<>();
		boolean boat = type == FlaskType.WEIGHING_BOAT;
		if (boat) {
			Species salt = KnowledgebaseManager.getSpecies("NaCl(s)");
			// Turns the volume into a mass through the density and then into moles through the
			// molecular weight, reading the density per millilitre.
			species.add(new SpeciesNode(salt, litres * 1000 * salt.getDensity() / salt.getMolecularWeight()));
		}
		// The boat holds no liquid, so only the salt fills it.
		Solution s = new Solution("test", "test", 298.15, boat ? 0 : litres, species, flask, false);
		return new GraphicalFlask(s, "test");
	}

	private static BufferedImage draw(FlaskRenderer r) {
		// The image is the renderer's size, so every painted pixel lands in it.
		BufferedImage image = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		r.paint(g);
		g.dispose();
		return image;
	}

	private static int getSurface(BufferedImage glass, BufferedImage filled) {
		// Scans rows from the top, so the first row that differs is the highest. Returns -1 if the
		// two images are identical.
		for (int y = 0; y < glass.getHeight(); y++)
			for (int x = 0; x < glass.getWidth(); x++)
				if (glass.getRGB(x, y) != filled.getRGB(x, y))
					return y;
		return -1;
	}
}
