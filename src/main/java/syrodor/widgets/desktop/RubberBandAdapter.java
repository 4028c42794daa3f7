package syrodor.widgets.desktop;

import java.awt.Graphics;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Selects the components of a desktop with a band drawn by the mouse.
 */
public interface RubberBandAdapter extends MouseListener, MouseMotionListener {

	/** Whether a band is being drawn. */
	public boolean isActive();

	/** Draws the band, in the desktop's coordinates. */
	public void drawBand(Graphics g);
}
