package syrodor.widgets.themes;

import java.awt.Color;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The colours of the current theme.
 */
public class LookAndFeelFacade {

	/** The theme's text colour. */
	public static Color getBlack() {
		return MetalLookAndFeel.getBlack();
	}
}
