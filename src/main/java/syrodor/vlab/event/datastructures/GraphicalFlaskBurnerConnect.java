package syrodor.vlab.event.datastructures;

/**
 * Message type for putting a flask on a burner.
 */
public class GraphicalFlaskBurnerConnect extends GraphicalFlaskBurnerMessage {
	public static final String GRAPHICALFLASK_BURNER_CONNECT = "GRAPHICALFLASK_BURNER_CONNECT";

	public GraphicalFlaskBurnerConnect() {
		super(GRAPHICALFLASK_BURNER_CONNECT);
	}
}
