package syrodor.widgets.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * The components being dragged on a desktop.
 */
public class DragEvent extends EventObject {

	private List<IDesktopComponent> dragged;

	/**
	 * @param dragged the dragged components; a copy is kept
	 */
	public DragEvent(Object source, List<IDesktopComponent> dragged) {
		super(source);
		this.dragged = new ArrayList<IDesktopComponent>(dragged);
	}

	public List<IDesktopComponent> getDragged() {
		return dragged;
	}
}
