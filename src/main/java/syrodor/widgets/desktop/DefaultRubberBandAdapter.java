package syrodor.widgets.desktop;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.plaf.metal.MetalLookAndFeel;

import syrodor.widgets.DesktopModel;
import syrodor.widgets.IDesktop;
import syrodor.widgets.event.RubberBandEvent;
import syrodor.widgets.event.RubberBandListener;

/**
 * A press on free space starts a band there. While it is dragged, the components it overlaps
 * become the selection, as intermediate selections; the release makes the final one. The
 * desktop's RubberBandListeners get the selection when the band starts and when it ends.
 */
public class DefaultRubberBandAdapter extends MouseAdapter implements RubberBandAdapter {

	private IDesktop desktop;
	private DesktopModel model;
	private Point start = null;
	private Point end = null;

	public DefaultRubberBandAdapter(IDesktop desktop, DesktopModel model) {
		this.desktop = desktop;
		this.model = model;
		desktop.addMouseListener(this);
		desktop.addMouseMotionListener(this);
	}

	public boolean isActive() {
		return start != null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (desktop.getIDesktopComponentAt(e.getX(), e.getY()) != null)
			return;
		start = end = e.getPoint();
		RubberBandEvent re = new RubberBandEvent(desktop, model.getSelected());
		for (RubberBandListener l : new ArrayList<RubberBandListener>(desktop.getRubberBandListeners()))
			l.rubberBandInitiated(re);
		select(true);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!isActive())
			return;
		Rectangle old = getBand();
		end = e.getPoint();
		select(true);
		repaint(old.union(getBand()));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!isActive())
			return;
		select(false);
		repaint(getBand());
		start = null;
		RubberBandEvent re = new RubberBandEvent(desktop, model.getSelected());
		for (RubberBandListener l : new ArrayList<RubberBandListener>(desktop.getRubberBandListeners()))
			l.rubberBandTerminated(re);
	}

	/** The band from its start to its end point. */
	private Rectangle getBand() {
		Rectangle r = new Rectangle(start);
		r.add(end);
		return r;
	}

	private void select(boolean intermediate) {
		Rectangle r = getBand();
		desktop.selectRegion(r.x, r.y, r.x + r.width, r.y + r.height, true, intermediate);
	}

	/** The band's outline reaches one pixel past its width and height. */
	private void repaint(Rectangle r) {
		desktop.repaint(r.x, r.y, r.width + 1, r.height + 1);
	}

	public void drawBand(Graphics g) {
		Rectangle r = getBand();
		g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		g.drawRect(r.x, r.y, r.width, r.height);
	}
}
