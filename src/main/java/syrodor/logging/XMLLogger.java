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
 * Logs the lab's events as XML, one element a message:
 * <code>&lt;vlab_event user='..' session='..' time='..'&gt;&lt;action&gt;..&lt;/action&gt;</code>,
 * then a flask or component element for each component concerned and the input element.
 */
public class XMLLogger extends AbstractVLabLogger {

	private final DateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	private final String user;
	private final String session;

	public XMLLogger(String userID, String sessionID, WorkspaceModel workspaceModel,
			ActionManager actionManager, ConfigurationManager configManager, LogDestination dest) {
		user = userID;
		session = sessionID;
		addDestination(dest);
		listen(workspaceModel, actionManager, configManager);
	}

	/** Escaped for element text and for attribute values in single quotes. */
	private static String escape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;");
	}

	/** An empty element with the attributes given as name and value pairs; null values are left out. */
	private static StringBuilder element(String name, Object... attributes) {
		StringBuilder builder = new StringBuilder("<").append(name);
		for (int i = 0; i < attributes.length; i += 2)
			if (attributes[i + 1] != null)
				builder.append(' ').append(attributes[i]).append("='").append(escape(attributes[i + 1])).append('\'');
		return builder.append("/>");
	}

	protected StringBuilder buildAction(String actionName) {
		return new StringBuilder("<action>").append(escape(actionName)).append("</action>");
	}

	protected StringBuilder buildInput(String input) {
		return new StringBuilder("<input>").append(escape(input)).append("</input>");
	}

	protected StringBuilder xmlComponent(IDesktopComponent component, int sel_ID) {
		return element("component", "sel_id", sel_ID, "id", component.getIDesktopComponentID(),
				"type", component.getClass().getSimpleName(), "reading", reading(component));
	}

	protected StringBuilder xmlFlask(Solution solution, int sel_ID) {
		return element("flask", "sel_id", sel_ID, "id", id(solution),
				"type", solution.getVessel().getName(), "name", solution.getName(), "T", solution.getTemperature(),
				"V", solution.getVolume(), "contents", solution.getSpeciesConcentrationString());
	}

	protected void log(StringBuilder description) {
		write("<vlab_event user='" + escape(user) + "' session='" + escape(session) + "' time='"
				+ time.format(new Date()) + "'>" + description + "</vlab_event>");
	}
}
