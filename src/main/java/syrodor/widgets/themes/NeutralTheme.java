package syrodor.widgets.themes;

import javax.swing.plaf.ColorUIResource;

/**
 * Greys only: the primary colours are grey like the controls.
 */
public class NeutralTheme extends PrimaryColourTheme {

	public NeutralTheme() {
		super("Neutral", new ColorUIResource(85, 85, 85), new ColorUIResource(140, 140, 140),
				new ColorUIResource(190, 190, 190));
	}
}
