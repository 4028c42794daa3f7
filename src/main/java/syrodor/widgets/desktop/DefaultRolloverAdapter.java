package syrodor.widgets.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import syrodor.widgets.IDesktop;

/**
 * Keeps the rollover on the component under the pointer, and passes the pointer's motion and
 * its leaving on to that component.
 */
public class DefaultRolloverAdapter extends MouseAdapter implements RolloverAdapter {

	private IDesktop desktop;
	private IDesktopComponent current = null;

	public DefaultRolloverAdapter(IDesktop desktop) {
		this.desktop = desktop;
		desktop.addMouseListener(this);
		desktop.addMouseMotionListener(this);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		IDesktopComponent c = desktop.getIDesktopComponentAt(e.getX(), e.getY());
		if (c != current) {
			mouseExited(e);
			current = c;
			if (c != null)
				c.setRollover(true);
		}
		// The component repaints itself when the pointer comes onto it or leaves it.
		if (c != null)
			c.mouseMoved(e.getX() - c.getX(), e.getY() - c.getY());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (current != null) {
			current.setRollover(false);
			current.mouseExited();
		}
		current = null;
	}
}
