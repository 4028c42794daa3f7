package syrodor.widgets.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import syrodor.widgets.DesktopModel;
import syrodor.widgets.IDesktop;

/**
 * A press on a component makes it the selection, unless it is already selected, so a selection
 * can be dragged together; with Ctrl it goes into or out of the selection. The press and its
 * release are passed on to the component, in its coordinates.
 */
public class DefaultClickAdapter extends MouseAdapter implements ClickAdapter {

	private IDesktop desktop;
	private DesktopModel model;
	private IDesktopComponent pressed = null;

	public DefaultClickAdapter(IDesktop desktop, DesktopModel model) {
		this.desktop = desktop;
		this.model = model;
		desktop.addMouseListener(this);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = desktop.getIDesktopComponentAt(e.getX(), e.getY());
		if (pressed == null)
			return;
		boolean selected = model.getSelected().contains(pressed);
		if (e.isControlDown() && selected)
			model.removeSelected(pressed, true);
		else if (e.isControlDown())
			model.addSelected(pressed, true);
		else if (!selected)
			model.setSelected(pressed, true);
		pressed.mousePressed(e.getX() - pressed.getX(), e.getY() - pressed.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pressed != null)
			pressed.mouseReleased(e.getX() - pressed.getX(), e.getY() - pressed.getY());
		pressed = null;
	}
}
