/*
 * Lays out two filler children joined by one constraint. It checks where the children are placed,
 * that the composite's bounds just cover them, and that an anchored point of a child stays still
 * on the desktop when that child grows. JUnit makes a new instance for each test, so both tests
 * start with fresh children.
 */
package syrodor.widgets.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class IDesktopCompositeTest {

	private IDesktopComponent a = new IDFiller(10, 10);
	private IDesktopComponent b = new IDFiller(20, 4);
	private IDesktopComposite composite = new IDesktopComposite();

	/**
	 * The constraint puts a's aPoint on b's bPoint, shifted dx pixels to the right. doLayout then
	 * places both children.
	 */
	private void layOut(RelativeLocation aPoint, RelativeLocation bPoint, int dx) {
		composite.add(a);
		composite.add(b);
		composite.addConstraint(new IDConstraint(a, aPoint, b, bPoint, dx, 0));
		composite.doLayout();
	}

	@Test
	void placesChildrenByConstraintsAndCoversThem() {
		// b's west point goes 3 px right of a's east point
		layOut(RelativeLocation.EAST, RelativeLocation.WEST, 3);
		assertEquals(new Rectangle(0, 0, 10, 10), a.getBounds());
		// a's east point is (10,5), so b's west point is (13,5). Because b is 4 high, its top is 5
		// − 2 = 3.
		assertEquals(new Rectangle(13, 3, 20, 4), b.getBounds());
		assertEquals(new Rectangle(0, 0, 33, 10), composite.getBounds());
	}

	@Test
	void keepsAnchoredPointInPlaceWhenTheChildGrows() {
		// b stands on a, as a flame on a burner; a's bottom centre stays put on the desktop
		layOut(RelativeLocation.NORTH, RelativeLocation.SOUTH, 0);
		composite.anchorComponent(a, RelativeLocation.SOUTH);
		composite.setLocation(new Point(100, 100));
		a.setDimensions(16, 16);
		// Before the growth, a sat at (5,4) under b, so its bottom centre was at (100+5+5,
		// 100+4+10) = (110,114). After the growth it is at (100+2+8, 94+4+16), the same point.
		assertEquals(new Point(110, 114), new Point(composite.getX() + a.getX() + 8, composite.getY() + a.getY() + 16));
		assertEquals(new Rectangle(2, 4, 16, 16), a.getBounds());
		assertEquals(new Rectangle(0, 0, 20, 4), b.getBounds());
		// The composite moved up 6 pixels, the amount a grew in height. Its width stays 20 because
		// the 16-pixel a fits under b.
		assertEquals(new Rectangle(100, 94, 20, 20), composite.getBounds());
	}
}
