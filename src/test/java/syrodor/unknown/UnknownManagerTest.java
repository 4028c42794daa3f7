/*
 * Feeds UnknownManager name,value pairs: a given unknown returns its value whatever range is
 * asked, and any other gets one draw in the range that later queries repeat.
 */
package syrodor.unknown;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UnknownManagerTest {

	@Test
	void unknownsTakeTheGivenDataElseOneDrawnValuePerProblem() {
		UnknownManager.setUnknownsGivenData("u1,1,u5,300,u7,-300");
		// -300 lies outside 0..1, so given values are neither drawn nor clamped.
		assertEquals(-300, UnknownManager.getValue("u7", 0, 1));
		double drawn = UnknownManager.getValue("u9", 2, 3);
		assertTrue(drawn >= 2 && drawn < 3);
		assertEquals(drawn, UnknownManager.getValue("u9", 2, 3));

		// reset keeps the given data, so u5 still reads 300.
		UnknownManager.reset();
		assertEquals(300, UnknownManager.getValue("u5", 0, 1));
		UnknownManager.setUnknownsGivenData(null);
		assertTrue(UnknownManager.getValue("u5", 0, 1) < 1);
	}
}
