package syrodor.vlab.event.datastructures;

/**
 * The part of the burner messages they share: the burner and the flask.
 */
public abstract class GraphicalFlaskBurnerMessage extends ToolMessage {
	private String burner_id;
	private String flask_id;

	protected GraphicalFlaskBurnerMessage(String type) {
		super(type);
	}

	public void setBurner_id(String burnerId) {
		burner_id = burnerId;
	}

	public void setFlask_id(String flaskId) {
		flask_id = flaskId;
	}

	@Override
	public String toString() {
		return super.toString() + "[burner_id = " + burner_id + ", flask_id = " + flask_id + "]";
	}
}
