/*
 * Checks Solution against the default knowledgebase, which is loaded once for the class: acid-base
 * mixing and its heat, the water and weak-acid equilibria, burner heating up to boiling, weight
 * and volume from the species, and a clone that shares nothing with its original.
 */
package syrodor.chemistry;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionEvent.EventType;
import syrodor.chemistry.solutionmodeler.WeightSolutionModeler;
import syrodor.chemistry.thermal.LogicalBunsenBurner;

class SolutionTest {

	@BeforeAll
	static void loadDefaultKnowledgebase() {
		Properties p = new Properties();
		p.setProperty("prefix", "resources/");
		p.setProperty("reactions", "knowledgebase/default.xml");
		KnowledgebaseManager.loadKnowledgebase(p);
	}

	/**
	 * amounts alternates species id and moles, such as "HCl", 0.1. Every solution starts at 298.15
	 * K.
	 */
	static Solution solution(FlaskType type, boolean insulated, double volume, Object... amounts) {
		Vector<SpeciesNode> species = new Vector<>();
		for (int i = 0; i < amounts.length; i += 2)
			species.add(new SpeciesNode(KnowledgebaseManager.getSpecies((String) amounts[i]),
					(Double) amounts[i + 1]));
		return new Solution("s", "s", 298.15, volume, species, FlaskFactory.getFlask(type), insulated);
	}

	static double moles(Solution s, String id) {
		for (int i = 0; i < s.getSpeciesCount(); i++)
			if (s.getSpeciesAt(i).getArchetype().getId().equals(id))
				return s.getSpeciesAt(i).getMoles();
		return 0;
	}

	@Test
	void strongAcidAndBaseMixToNeutralAndWarmAnInsulatedCup() {
		Solution cup = solution(FlaskType.FOAM_CUP, true, 0.1, "HCl", 0.1);
		Solution base = solution(FlaskType.BEAKER_600, false, 0.1, "NaOH", 0.1);
		assertEquals(0.1, cup.getLiquidVolume(), 1e-12);
		Vector<SolutionEvent> events = new Vector<>();
		cup.addSolutionListener(events::add);
		cup.mix(base, base.getVolume());

		// Equal H+ and OH- and an H+ concentration below 2e-7 mol/L mean the mix ended neutral.
		assertEquals(1, moles(cup, "H+") / moles(cup, "OH-"), 1e-6);
		assertTrue(moles(cup, "H+") / cup.getLiquidVolume() < 2e-7);
		// 0.1 mol at 55.8 kJ/mol into 207.6 g at 4.184 J/(g K): 6.4 K
		assertEquals(304.58, cup.getTemperature(), 0.02);
		assertEquals(0, base.getVolume());
		SolutionEvent mix = events.lastElement();
		assertEquals(EventType.MIX, mix.getEventType());
		// The MIX event names base as the other solution, and its original holds no NaOH, so it is
		// the cup as it was before the base came in.
		assertSame(base, mix.getOther());
		assertEquals(0, moles(mix.getOriginal(), "NaOH"));

		// a vessel that is not insulated gives the heat to the room
		Solution beaker = solution(FlaskType.BEAKER_600, false, 0.1, "HCl", 0.1);
		beaker.mix(solution(FlaskType.BEAKER_600, false, 0.1, "NaOH", 0.1), 1);
		assertEquals(298.15, beaker.getTemperature(), 1e-9);
	}

	@Test
	void aWeakAcidMadeUpComesToEveryEquilibriumAtOnce() {
		Solution s = solution(FlaskType.BOTTLE_2500, false, 2.5, "CH3COOH", 0.3);
		s.findEquilibrium();
		double v = s.getLiquidVolume();
		// Kw = [H+][OH-] = 1e-14, and Ka = [H+][CH3COO-]/[CH3COOH] = 1.75e-5, where the volume
		// cancels in the ratio of the acid's two forms. Both must hold after a single
		// findEquilibrium.
		assertEquals(1e-14, moles(s, "H+") / v * moles(s, "OH-") / v, 1e-17);
		assertEquals(1.75e-5, moles(s, "H+") / v * moles(s, "CH3COO-") / moles(s, "CH3COOH"), 1e-8);
	}

	@Test
	void heatingRaisesTheTemperatureByHeatOverMassTimesSpecificHeatUpToBoiling()
			throws Exception {
		Solution water = solution(FlaskType.BEAKER_600, false, 0, "H2O", 100 / 18.015);
		LogicalBunsenBurner burner = new LogicalBunsenBurner();
		burner.setPower(2);
		// The timestamps bracket the heating. At 2 kJ/s into 100 g, perSecond is about 4.78 K/s,
		// so 300 ms gives about 1.43 K, and the rise must lie between the shortest and the longest
		// elapsed time.
		long before = System.currentTimeMillis();
		water.setThermal(burner);
		long start = System.currentTimeMillis();
		Thread.sleep(300);
		long end = System.currentTimeMillis();
		water.findEquilibrium();
		long after = System.currentTimeMillis();
		// kJ/s * s * 1000 / (g * J/(g K))
		double perSecond = 2.0 * 1000 / (100 * 4.184);
		double rise = water.getTemperature() - 298.15;
		assertTrue(rise > perSecond * (end - start) / 1000 - 1e-9
				&& rise < perSecond * (after - before) / 1000 + 1e-9, "rise " + rise);

		// 1e6 kJ/s for 20 ms is far more than the 75 K left to boil, so the temperature must stop
		// at 373.15 K.
		burner.setPower(1e6);
		Thread.sleep(20);
		water.findEquilibrium();
		assertEquals(373.15, water.getTemperature(), 1e-3);
	}

	@Test
	void weightAndVolumeFollowTheSpecies() {
		Solution s = solution(FlaskType.BEAKER_600, false, 0, "H2O", 100 / 18.015, "NaCl(s)", 0.1);
		// 100 g of water plus 0.1 mol of NaCl at 58.443 g/mol gives 105.8443 g. The liquid volume
		// is 100 g at 0.997 g/mL, in litres, and the solid adds 5.8443 g at 2.165 g/cm3.
		assertEquals(105.8443, s.getWeight(), 1e-9);
		assertEquals(0.1 / 0.997, s.getLiquidVolume(), 1e-12);
		assertEquals(0.1 / 0.997 + 5.8443 / 2.165 / 1000, s.getVolume(), 1e-12);
		assertEquals(1, s.getSolidCount());

		Properties p = new Properties();
		p.setProperty("density", "1.2");
		// The density is set through a static call, so the default is restored in finally. With
		// 1.2, the water's mass is 1.2 times its volume in millilitres, and the salt's mass is
		// unchanged.
		WeightSolutionModeler.loadProperties(p);
		try {
			assertEquals(1.2 * 100 / 0.997 + 5.8443, s.getWeight(), 1e-9);
		} finally {
			WeightSolutionModeler.setDefault();
		}
	}

	@Test
	void aCloneIsIndependentOfItsOriginal() {
		Solution s = solution(FlaskType.ERLENMEYER_250, false, 0.1, "CH3COOH", 0.01);
		Vector<SolutionEvent> events = new Vector<>();
		s.addSolutionListener(events::add);
		Solution c = s.clone();
		c.setName("copy");
		c.setInsulated(true);
		c.mix(solution(FlaskType.BEAKER_600, false, 0.1, "NaOH", 0.01), 1);
		assertTrue(events.isEmpty());
		assertEquals("s", s.getName());
		assertFalse(s.getInsulated());
		assertEquals(0.01, moles(s, "CH3COOH"));

		s.setName("vinegar");
		assertEquals(EventType.NAME, events.get(0).getEventType());
		assertEquals("s", events.get(0).getOriginal().getName());
		assertSame(s, events.get(0).getSource());
	}
}
