package syrodor.vlab.event;

import syrodor.vlab.event.datastructures.ToolMessage;

/**
 * An event the lab publishes: the program it comes from, the part of the lab that raised it (may
 * be unset) and the message that tells what happened.
 */
public class Event {
	private String source;
	private String eventSource;
	private ToolMessage message;

	/**
	 * @param eventSource the part of the lab that raised the event, e.g. its class name
	 */
	public void setEventSource(String eventSource) {
		this.eventSource = eventSource;
	}

	void setSource(String source) {
		this.source = source;
	}

	void setMessage(ToolMessage message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return source + (eventSource == null ? "" : "/" + eventSource) + ": " + message;
	}
}
