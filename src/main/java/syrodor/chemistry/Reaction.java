package syrodor.chemistry;

import java.util.Enumeration;
import java.util.Vector;

import syrodor.chemistry.solutionmodeler.SolventConcentrationSolutionModeler;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;
import syrodor.storage.text.xml.Element;

/**
 * A reaction of the knowledgebase, read from its REACTION element: id, k (the equilibrium constant
 * at 298.15 K) and REACTANT / PRODUCT children with species and n (coefficient, 1 by default).
 * The reaction enthalpy follows from the species' enthalpies of formation.
 */
class Reaction {

	private static final double R = 8.314;

	final String id;
	final Species[] species;
	/** Coefficients, negative for the reactants. */
	final double[] nu;
	final double enthalpy;
	private final double k;

	Reaction(Element e) {
		id = e.getAttribute("id");
		k = Double.parseDouble(e.getAttribute("k"));
		Vector<Element> parts = new Vector<>();
		Vector<Double> signs = new Vector<>();
		for (String side : new String[] { "REACTANT", "PRODUCT" })
			for (Enumeration<Element> en = e.getChildrenByName(side); en.hasMoreElements();) {
				parts.add(en.nextElement());
				signs.add(side.equals("REACTANT") ? -1.0 : 1.0);
			}
		species = new Species[parts.size()];
		nu = new double[parts.size()];
		double h = 0;
		for (int i = 0; i < species.length; i++) {
			species[i] = KnowledgebaseManager.getSpecies(parts.get(i).getAttribute("species"));
			nu[i] = signs.get(i) * Double.parseDouble(parts.get(i).getAttribute("n", "1"));
			h += nu[i] * species[i].getEnthalpy();
		}
		enthalpy = h;
	}

	/** ln K at the temperature (van 't Hoff). */
	double lnK(double temperature) {
		return Math.log(k) - enthalpy * 1000 / R * (1 / temperature - 1 / 298.15);
	}

	/** The coefficient of the species, 0 when it takes no part. */
	double coefficient(Species s) {
		for (int i = 0; i < species.length; i++)
			if (species[i].getId().equals(s.getId()))
				return nu[i];
		return 0;
	}

	/** Whether the species' activity follows its amount. */
	boolean dissolved(int i) {
		return species[i].isDissolved() && !SolventSolutionModeler.isSolvent(species[i]);
	}

	/** Whether the reaction would go on (against its drive) by using up a species that is gone. */
	boolean blocked(SpeciesNode[] nodes, double drive) {
		for (int i = 0; i < nu.length; i++)
			if (nodes[i].getMoles() == 0 && nu[i] * drive > 0)
				return true;
		return false;
	}

	/** The extent (mol) that brings this reaction alone to equilibrium. */
	double extent(SpeciesNode[] nodes, double volume, double lnK) {
		double lo = -Double.MAX_VALUE, hi = Double.MAX_VALUE;
		for (int i = 0; i < nu.length; i++) {
			double limit = nodes[i].getMoles() / Math.abs(nu[i]);
			if (nu[i] < 0)
				hi = Math.min(hi, limit);
			else
				lo = Math.max(lo, -limit);
		}
		if (drive(nodes, hi, volume, lnK) <= 0)
			return hi;
		if (drive(nodes, lo, volume, lnK) >= 0)
			return lo;
		for (int i = 0; i < 400; i++) {
			double mid = (lo + hi) / 2;
			if (mid <= lo || mid >= hi)
				break;
			if (drive(nodes, mid, volume, lnK) < 0)
				lo = mid;
			else
				hi = mid;
		}
		return (lo + hi) / 2;
	}

	/** ln Q - ln K after the extent; it grows with the extent. */
	double drive(SpeciesNode[] nodes, double extent, double volume, double lnK) {
		double d = -lnK;
		for (int i = 0; i < nu.length; i++)
			if (dissolved(i))
				d += nu[i] * Math.log(Math.max(0, nodes[i].getMoles() + nu[i] * extent) / volume);
			else if (SolventSolutionModeler.isSolvent(species[i]))
				d += nu[i] * Math.log(SolventConcentrationSolutionModeler.getConcentration());
		return d;
	}
}
