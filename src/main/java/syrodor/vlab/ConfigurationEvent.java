package syrodor.vlab;

import java.util.EventObject;

/**
 * A change of the lab's configuration; the source is the ConfigurationManager.
 */
@SuppressWarnings("serial")
public class ConfigurationEvent extends EventObject {

	/** What changed. */
	public enum EventType { INIT, CODEBASE, REDIRECT, UNKNOWN, REPO, LANG, PROBLEM }

	/** Set by the manager before each broadcast. */
	EventType type;

	public ConfigurationEvent(EventType type, ConfigurationManager manager) {
		super(manager);
		this.type = type;
	}

	public EventType getType() {
		return type;
	}

	public ConfigurationManager getManager() {
		return (ConfigurationManager) getSource();
	}
}
