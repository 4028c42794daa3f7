package syrodor.widgets.themes;

import javax.swing.plaf.metal.OceanTheme;

import syrodor.international.In;

/**
 * The look Swing starts with.
 */
public class DefaultTheme extends OceanTheme {

	@Override
	public String getName() {
		return In.translate("Default");
	}
}
