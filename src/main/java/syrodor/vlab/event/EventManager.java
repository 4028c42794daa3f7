package syrodor.vlab.event;

import syrodor.vlab.event.datastructures.ToolMessage;
import syrodor.vlab.event.parsing.util.trace;

/**
 * Fills in and publishes the lab's events.
 */
public class EventManager {

	/**
	 * Puts the message and the name of the program it comes from into the event.
	 */
	public static void fillInFields(Event evt, ToolMessage msg, String source) {
		evt.setSource(source);
		evt.setMessage(msg);
	}

	/**
	 * Publishes the event as a trace line, shown once a trace level is set (SlaveVLab sets one).
	 */
	public static void publishEvent(Event evt) {
		trace.out("event", evt.toString());
	}
}
