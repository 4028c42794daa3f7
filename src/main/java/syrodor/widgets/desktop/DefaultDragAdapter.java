package syrodor.widgets.desktop;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import syrodor.widgets.DesktopModel;
import syrodor.widgets.IDesktop;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;

/**
 * A press on a component where it allows a drag, then mouse motion, moves the selection (or
 * the pressed component alone if it is not selected) with the pointer. The desktop's
 * DragListeners are told when the drag starts, at each step and when it ends.
 */
public class DefaultDragAdapter extends MouseAdapter implements DragAdapter {

	private IDesktop desktop;
	private DesktopModel model;
	private IDesktopComponent pressed = null;
	private List<IDesktopComponent> dragged = null;
	private int lastX, lastY;

	public DefaultDragAdapter(IDesktop desktop, DesktopModel model) {
		this.desktop = desktop;
		this.model = model;
		desktop.addMouseListener(this);
		desktop.addMouseMotionListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = desktop.getIDesktopComponentAt(e.getX(), e.getY());
		if (pressed != null && !pressed.isDraggableFrom(e.getX() - pressed.getX(), e.getY() - pressed.getY()))
			pressed = null;
		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (pressed == null)
			return;
		if (dragged == null) {
			// Read at the first motion, once the press has updated the selection.
			dragged = new ArrayList<IDesktopComponent>();
			if (model.getSelected().contains(pressed))
				dragged.addAll(model.getSelected());
			else
				dragged.add(pressed);
			fire(-1);
		}
		for (IDesktopComponent c : dragged) {
			Rectangle old = c.getBounds();
			c.setLocation(new Point(c.getX() + e.getX() - lastX, c.getY() + e.getY() - lastY));
			desktop.repaint(old.union(c.getBounds()));
		}
		lastX = e.getX();
		lastY = e.getY();
		fire(0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (dragged != null)
			fire(1);
		pressed = null;
		dragged = null;
	}

	/** Tells the listeners: the drag starts (-1), goes on (0) or ends (1). */
	private void fire(int step) {
		DragEvent de = new DragEvent(desktop, dragged);
		for (DragListener l : new ArrayList<DragListener>(desktop.getDragListeners())) {
			if (step < 0)
				l.dragInitiated(de);
			else if (step == 0)
				l.dragging(de);
			else
				l.dragTerminated(de);
		}
	}
}
