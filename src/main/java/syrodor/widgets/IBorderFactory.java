/*
 * Static methods that each forward to the matching Swing BorderFactory method.
 */
package syrodor.widgets;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * The borders the widgets use.
 */
public class IBorderFactory {

	public static Border createLineBorder(Color color) {
		return BorderFactory.createLineBorder(color);
	}

	/** The same gap on all four sides. */
	public static Border createEmptyBorder(int gap) {
		// For example, createEmptyBorder(4) leaves a 4-pixel gap on the top, left, bottom and
		// right.
		return BorderFactory.createEmptyBorder(gap, gap, gap, gap);
	}

	public static Border createEmptyBorder(int top, int left, int bottom, int right) {
		return BorderFactory.createEmptyBorder(top, left, bottom, right);
	}

	/**
	 * The outside border is drawn around the inside one.
	 */
	public static Border createCompoundBorder(Border outside, Border inside) {
		return BorderFactory.createCompoundBorder(outside, inside);
	}
}
