package syrodor.vlab.event.datastructures;

/**
 * Message type for taking a flask off a burner.
 */
public class GraphicalFlaskBurnerDisconnect extends GraphicalFlaskBurnerMessage {
	public static final String GRAPHICALFLASK_BURNER_DISCONNECT = "GRAPHICALFLASK_BURNER_DISCONNECT";

	public GraphicalFlaskBurnerDisconnect() {
		super(GRAPHICALFLASK_BURNER_DISCONNECT);
	}
}
