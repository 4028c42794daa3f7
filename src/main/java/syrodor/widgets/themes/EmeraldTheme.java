/*
 * Gives the Metal theme three greens as its primary colours, darkest first, under the translated
 * name Emerald.
 */
package syrodor.widgets.themes;

import javax.swing.plaf.ColorUIResource;

/**
 * Greens on the default grey controls.
 */
public class EmeraldTheme extends PrimaryColourTheme {

	public EmeraldTheme() {
		super("Emerald", new ColorUIResource(40, 120, 60), new ColorUIResource(90, 180, 110),
				new ColorUIResource(160, 225, 175));
	}
}
