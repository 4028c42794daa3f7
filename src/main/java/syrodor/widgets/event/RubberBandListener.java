package syrodor.widgets.event;

import java.util.EventListener;

/**
 * Told when a rubber band starts and ends on a desktop.
 */
public interface RubberBandListener extends EventListener {

	public void rubberBandInitiated(RubberBandEvent e);

	public void rubberBandTerminated(RubberBandEvent e);
}
