package syrodor.chemistry;

import java.awt.Color;

import syrodor.storage.text.xml.Element;

/**
 * A species of the knowledgebase, read from its SPECIES element: id (formula), name, state ("aq",
 * "l", "s" or "g"), mw (g/mol), density (g/mL), hf (enthalpy of formation, kJ/mol), cp (J/(g K))
 * and color (#RRGGBB, none for a colourless species).
 */
public class Species {

	private final String id;
	private final String name;
	private final String state;
	private final Color color;
	private final double molecularWeight;
	private final double density;
	private final double enthalpy;
	private final double specificHeat;

	Species(Element e) {
		id = e.getAttribute("id");
		name = e.getAttribute("name", id);
		state = e.getAttribute("state", "aq");
		String c = e.getAttribute("color");
		color = c == null ? null : Color.decode(c);
		molecularWeight = Double.parseDouble(e.getAttribute("mw"));
		density = Double.parseDouble(e.getAttribute("density", "1"));
		enthalpy = Double.parseDouble(e.getAttribute("hf", "0"));
		specificHeat = Double.parseDouble(e.getAttribute("cp", "4.184"));
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public boolean isSolid() {
		return state.equals("s");
	}

	public boolean isDissolved() {
		return state.equals("aq");
	}

	public Color getColor() {
		return color;
	}

	public double getMolecularWeight() {
		return molecularWeight;
	}

	public double getDensity() {
		return density;
	}

	public double getEnthalpy() {
		return enthalpy;
	}

	public double getSpecificHeat() {
		return specificHeat;
	}
}
