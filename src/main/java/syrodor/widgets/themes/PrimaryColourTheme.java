/*
 * Lets a subclass give a Metal theme a name and three primary colours; getName translates the name
 * on each call, and getPrimary1 to getPrimary3 return the colours in the order passed.
 */
package syrodor.widgets.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import syrodor.international.In;

/**
 * A Metal theme with its own name and primary colours, darkest first.
 */
class PrimaryColourTheme extends DefaultMetalTheme {

	private final String name;
	private final ColorUIResource[] primary;

	/**
	 * At least three colours must be passed; a getter indexing past a shorter array throws, and
	 * extra colours are never read.
	 */
	PrimaryColourTheme(String name, ColorUIResource... primary) {
		this.name = name;
		this.primary = primary;
	}

	@Override
	public String getName() {
		return In.translate(name);
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary[0];
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary[1];
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary[2];
	}
}
