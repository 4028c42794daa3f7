package syrodor.vlab.event.datastructures;

/**
 * The common part of the messages the lab publishes about what a user did: the message type, an
 * id, a name, a description and a time in milliseconds.
 */
public class ToolMessage {
	private final String type;
	private String id;
	private String name;
	private String description;
	private long time_ms;

	/**
	 * @param type the type name of the message, e.g. WORKBENCH_ADD_SCALE
	 */
	public ToolMessage(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTime_ms() {
		return time_ms;
	}

	public void setTime_ms(long timeMs) {
		time_ms = timeMs;
	}

	/**
	 * The time is read through getTime_ms, so a subclass that keeps its own time shows it.
	 */
	@Override
	public String toString() {
		return type + "[id = " + id + ", name = " + name + ", description = " + description +
		    ", time_ms = " + getTime_ms() + "]";
	}
}
