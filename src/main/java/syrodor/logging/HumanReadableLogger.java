/*
 * Turns the events heard by AbstractVLabLogger into single text lines. The superclass calls
 * buildAction, then xmlComponent or xmlFlask for each component in order, then buildInput when
 * there is input, and passes the joined builder to log. log prefixes the local time and writes the
 * line to every destination. sel_ID is ignored here.
 */
package syrodor.logging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import syrodor.actions.ActionManager;
import syrodor.chemistry.Solution;
import syrodor.vlab.ConfigurationManager;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.desktop.IDesktopComponent;

/**
 * Logs the lab's events as readable lines: the time, the action, the components concerned and
 * after a colon the input, as in
 * <code>2024/05/02 10:31:07 SOLUTION_RELABEL, Foam Cup 12 "water" (298.15 K, 0.1 L, ...): old_name=water; new_name=Coffee</code>.
 */
public class HumanReadableLogger extends AbstractVLabLogger {

	private final DateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public HumanReadableLogger(WorkspaceModel workspaceModel, ActionManager actionManager,
			ConfigurationManager configManager, LogDestination dest) {
		addDestination(dest);
		// The destination is added before listening starts, so every event heard from then on is
		// written somewhere.
		listen(workspaceModel, actionManager, configManager);
	}

	protected StringBuilder buildAction(String actionName) {
		return new StringBuilder(actionName);
	}

	protected StringBuilder buildInput(String input) {
		return new StringBuilder(": ").append(input);
	}

	protected StringBuilder xmlComponent(IDesktopComponent component, int sel_ID) {
		StringBuilder builder = new StringBuilder(", ").append(component.getClass().getSimpleName()).append(' ')
				.append(component.getIDesktopComponentID());
		String reading = reading(component);
		// Only scales and burners have a reading, so other components end after their ID with no
		// parentheses.
		return reading == null ? builder : builder.append(" (").append(reading).append(')');
	}

	/**
	 * Lists the vessel name, the ID of the flask that shows the solution, the quoted name, and
	 * then the temperature, volume and contents in parentheses.
	 */
	protected StringBuilder xmlFlask(Solution solution, int sel_ID) {
		return new StringBuilder(", ").append(solution.getVessel().getName()).append(' ')
				.append(id(solution))
				.append(" \"").append(solution.getName()).append("\" (").append(solution.getTemperature())
				.append(" K, ").append(solution.getVolume()).append(" L, ")
				.append(solution.getSpeciesConcentrationString()).append(')');
	}

	protected void log(StringBuilder description) {
		write(time.format(new Date()) + " " + description);
	}
}
