/*
 * Maps the vessel type of a solution to the three-dimensional renderer for that glassware, handing
 * the solution to the renderer it builds.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.workbench.flasks.threeD.Beaker1000mL;
import syrodor.workbench.flasks.threeD.Beaker600mL;
import syrodor.workbench.flasks.threeD.Bottle2500mL;
import syrodor.workbench.flasks.threeD.Erlenmeyer250mL;
import syrodor.workbench.flasks.threeD.Erlenmeyer500mL;
import syrodor.workbench.flasks.threeD.FoamCup;
import syrodor.workbench.flasks.threeD.GradCyl50mL;
import syrodor.workbench.flasks.threeD.Pipet10mL;
import syrodor.workbench.flasks.threeD.Pipet25mL;
import syrodor.workbench.flasks.threeD.Pipet5mL;
import syrodor.workbench.flasks.threeD.Volumetric1000mL;
import syrodor.workbench.flasks.threeD.Volumetric250mL;
import syrodor.workbench.flasks.threeD.Volumetric500mL;
import syrodor.workbench.flasks.threeD.WeighingBoat;

/**
 * Draws each type of glassware with its three-dimensional renderer.
 */
public class FlaskRenderer3DFactory implements FlaskRendererFactory {

	public FlaskRenderer getFlaskRenderer(Solution s) {
		// A switch expression with no default compiles only while every constant of the type enum
		// has a case, so a new vessel type must get a case here before the build passes. Each call
		// builds a new renderer, so no renderer is shared between solutions.
		return switch (s.getVessel().getType()) {
			case BEAKER_600 -> new Beaker600mL(s);
			case BEAKER_1000 -> new Beaker1000mL(s);
			case BOTTLE_2500 -> new Bottle2500mL(s);
			case ERLENMEYER_250 -> new Erlenmeyer250mL(s);
			case ERLENMEYER_500 -> new Erlenmeyer500mL(s);
			case FOAM_CUP -> new FoamCup(s);
			case GRADUATED_CYLINDER_50 -> new GradCyl50mL(s);
			case PIPET_5 -> new Pipet5mL(s);
			case PIPET_10 -> new Pipet10mL(s);
			case PIPET_25 -> new Pipet25mL(s);
			case VOLUMETRIC_250 -> new Volumetric250mL(s);
			case VOLUMETRIC_500 -> new Volumetric500mL(s);
			case VOLUMETRIC_1000 -> new Volumetric1000mL(s);
			case WEIGHING_BOAT -> new WeighingBoat(s);
		};
	}
}
