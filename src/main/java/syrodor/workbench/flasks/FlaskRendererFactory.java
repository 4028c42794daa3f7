package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

/**
 * Makes the renderer that draws a solution's flask.
 */
public interface FlaskRendererFactory {

	public FlaskRenderer getFlaskRenderer(Solution s);
}
