package syrodor.widgets.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import syrodor.widgets.desktop.IDesktopComponent;

/**
 * The selection on a desktop when a rubber band starts or ends.
 */
public class RubberBandEvent extends EventObject {

	private List<IDesktopComponent> selected;

	/**
	 * @param selected the selection at this moment; a snapshot is kept
	 */
	public RubberBandEvent(Object source, List<IDesktopComponent> selected) {
		super(source);
		this.selected = new ArrayList<IDesktopComponent>(selected);
	}

	public List<IDesktopComponent> getSelected() {
		return selected;
	}
}
