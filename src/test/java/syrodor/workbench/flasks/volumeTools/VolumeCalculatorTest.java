/*
 * Checks that VolumeCalculator, built from a triangular Area and two numbers, reports a getVolume
 * close to that triangle's area.
 */
package syrodor.workbench.flasks.volumeTools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Polygon;
import java.awt.geom.Area;

import org.junit.jupiter.api.Test;

class VolumeCalculatorTest {

	@Test
	void areaMeasureApproximatesTheShapesArea() {
		// a right triangle of 200 by 100 has an area of 10000
		Area triangle = new Area(new Polygon(new int[] {0, 200, 0}, new int[] {0, 100, 100}, 3));
		VolumeCalculator calculator = new VolumeCalculator(triangle, 10D, 1D);
		// The 200 delta accepts a result up to 2% of 10000 away.
		assertEquals(10000D, calculator.getVolume(), 200D);
	}
}
