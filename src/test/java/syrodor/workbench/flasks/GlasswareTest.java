package syrodor.workbench.flasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.LogicalFlask;
import syrodor.chemistry.Solution;
import syrodor.chemistry.Species;
import syrodor.chemistry.SpeciesNode;

class GlasswareTest {

	@Test
	void eachGlasswareIsDrawnByItsRendererWithALevelRisingWithTheVolume() {
		Properties p = new Properties();
		p.setProperty("reactions", "resources/knowledgebase/default.xml");
		KnowledgebaseManager.loadKnowledgebase(p);
		Set<Class<?>> renderers = new HashSet<>();
		for (FlaskType type : FlaskType.values()) {
			FlaskRenderer empty = getRenderer(type, 0);
			renderers.add(empty.getClass());
			BufferedImage glass = draw(empty);
			// the surface is the highest row that differs from the empty flask
			int third = getSurface(glass, draw(getRenderer(type, 0.3)));
			int most = getSurface(glass, draw(getRenderer(type, 0.9)));
			assertTrue(third > 0 && most < third, type + ": surface at " + third + ", then " + most);
		}
		assertEquals(FlaskType.values().length, renderers.size());
	}

	/** The renderer a GraphicalFlask gets for that much liquid; the weighing boat holds salt. */
	private static FlaskRenderer getRenderer(FlaskType type, double fraction) {
		LogicalFlask flask = FlaskFactory.getFlask(type);
		double litres = fraction * flask.getMaximumVolume();
		Vector<SpeciesNode> species = new Vector<>();
		boolean boat = type == FlaskType.WEIGHING_BOAT;
		if (boat) {
			Species salt = KnowledgebaseManager.getSpecies("NaCl(s)");
			species.add(new SpeciesNode(salt, litres * 1000 * salt.getDensity() / salt.getMolecularWeight()));
		}
		Solution s = new Solution("test", "test", 298.15, boat ? 0 : litres, species, flask, false);
		return new GraphicalFlask(s, "test").getRenderer();
	}

	private static BufferedImage draw(FlaskRenderer r) {
		BufferedImage image = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		r.paint(g);
		g.dispose();
		return image;
	}

	private static int getSurface(BufferedImage glass, BufferedImage filled) {
		for (int y = 0; y < glass.getHeight(); y++)
			for (int x = 0; x < glass.getWidth(); x++)
				if (glass.getRGB(x, y) != filled.getRGB(x, y))
					return y;
		return -1;
	}
}
