/*
 * Keeps the default theme's colours but enlarges its type: 18-point bold Dialog for controls,
 * menus and window titles, 18-point plain for system and user text, and 14-point plain for sub
 * text.
 */
package syrodor.widgets.themes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

import syrodor.international.In;

/**
 * The default colours with large type, for showing the lab to a room.
 */
public class PresentationTheme extends DefaultTheme {

	/**
	 * Each font is made once per theme instance, so every call to a getter returns the same
	 * object.
	 */
	private final FontUIResource boldFont = new FontUIResource("Dialog", Font.BOLD, 18);
	private final FontUIResource plainFont = new FontUIResource("Dialog", Font.PLAIN, 18);
	private final FontUIResource smallFont = new FontUIResource("Dialog", Font.PLAIN, 14);

	@Override
	public String getName() {
		return In.translate("Presentation");
	}

	@Override
	public FontUIResource getControlTextFont() {
		return boldFont;
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return boldFont;
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return boldFont;
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return plainFont;
	}

	@Override
	public FontUIResource getUserTextFont() {
		return plainFont;
	}

	@Override
	public FontUIResource getSubTextFont() {
		return smallFont;
	}
}
