package syrodor.workbench;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import syrodor.widgets.desktop.IDesktopComposite;

/**
 * A component of a workbench. It may be connected to others; the components linked to it,
 * directly or through others, form its connection group.
 */
public class WorkbenchComponent extends IDesktopComposite {

	/** The connections this component is an end of, kept by the WorkbenchModel. */
	Vector<Connection> connections = new Vector<Connection>();

	/** A component with a new ID from WorkbenchComponentIdentifier. */
	public WorkbenchComponent() {
		super(WorkbenchComponentIdentifier.getNewID());
	}

	public WorkbenchComponent(String id) {
		super(id);
	}

	/**
	 * The connection group: this component first, then every component linked to it.
	 */
	public List<WorkbenchComponent> getComponents() {
		List<WorkbenchComponent> group = new ArrayList<WorkbenchComponent>();
		group.add(this);
		for (int i = 0; i < group.size(); i++)
			for (Connection c : group.get(i).connections)
				for (WorkbenchComponent end : new WorkbenchComponent[] { c.getIndependant(), c.getDependant() })
					if (!group.contains(end))
						group.add(end);
		return group;
	}

	public boolean connectionContainsComponent(WorkbenchComponent c) {
		return getComponents().contains(c);
	}
}
