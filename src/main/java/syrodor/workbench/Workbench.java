package syrodor.workbench;

import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.IDesktop;
import syrodor.widgets.IUtilities;
import syrodor.widgets.desktop.DropIndicator;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;
import syrodor.widgets.event.SelectionListener;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * The desktop of the lab. A component dropped on another that supports it is connected to it:
 * a flask on a flask to pour, a flask on a burner to heat, a flask on a scale to weigh. Dragging
 * a component away breaks its connections. Its LayoutManager places the connected components.
 */
public class Workbench extends IDesktop implements DragListener {

	public Workbench(WorkbenchModel model, WorkspaceModel wksModel, ActionManager actionManager) {
		super(model, wksModel, actionManager);
		model.addConnectionListener(new LayoutManager(this));
		addDragListener(this);
		// Ctrl+A and the arrow keys run Select All and the selection of the nearest item that way.
		String[] keys = { "ctrl A", "LEFT", "RIGHT", "UP", "DOWN" };
		DefaultActionName[] names = { DefaultActionName.SELECT_ALL_ITEMS, DefaultActionName.SELECT_LEFT_ITEM,
				DefaultActionName.SELECT_RIGHT_ITEM, DefaultActionName.SELECT_UP_ITEM, DefaultActionName.SELECT_DOWN_ITEM };
		for (int i = 0; i < keys.length; i++) {
			getInputMap().put(KeyStroke.getKeyStroke(keys[i]), names[i]);
			getActionMap().put(names[i], actionManager.getActionFacade(names[i]));
		}
	}

	/** Puts the solution on the workbench in a new flask; source tells where it came from. */
	public GraphicalFlask add(Solution s, Object source) {
		GraphicalFlask flask = new GraphicalFlask(s, String.valueOf(source));
		model.addDesktopComponent(flask, true);
		return flask;
	}

	public void addSelectionListener(SelectionListener l) {
		selectionListeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		selectionListeners.remove(l);
	}

	/** A flask that can pour (state 1) dropped on another that can receive (state 2). */
	public boolean flasksAreCompatible(GraphicalFlask dropped, GraphicalFlask target) {
		return dropped != target && dropped.isStateSupported(1) && target.isStateSupported(2);
	}

	/**
	 * Connects a dropped component to its target. The flask is independant of the burner under
	 * it and the scale of the flask on it, and an empty pipet (state 3) of the flask it takes up
	 * from (state 2); otherwise the target is. The target first leaves a partner of the same kind
	 * as the dropped one.
	 */
	public Connection connect(WorkbenchComponent dropped, WorkbenchComponent target) {
		for (Connection c : new ArrayList<Connection>(target.connections))
			if ((c.getIndependant() == target ? c.getDependant() : c.getIndependant()).getClass() == dropped.getClass())
				disconnect(c);
		boolean fills = target instanceof GraphicalFlask && dropped instanceof GraphicalFlask
				&& ((GraphicalFlask) dropped).isStateSupported(3) && ((GraphicalFlask) dropped).getPeer().getVolume() == 0;
		WorkbenchComponent ind = target instanceof Burner || fills ? dropped : target;
		WorkbenchComponent dep = ind == target ? dropped : target;
		if (dep instanceof Burner) {
			((GraphicalFlask) ind).setBurner((Burner) dep);
			((Burner) dep).setFlask((GraphicalFlask) ind);
		} else if (ind instanceof Scale) {
			((GraphicalFlask) dep).setScale((Scale) ind);
			((Scale) ind).setFlask((GraphicalFlask) dep);
		} else {
			((GraphicalFlask) dep).setState(fills ? 2 : 1);
			((GraphicalFlask) ind).setState(fills ? 3 : 2);
		}
		return ((WorkbenchModel) model).connect(ind, dep);
	}

	public void disconnect(Connection c) {
		((WorkbenchModel) model).disconnect(c);
		WorkbenchComponent ind = c.getIndependant(), dep = c.getDependant();
		// The flask drops its burner itself when it hears of the break.
		if (dep instanceof Burner) {
			((Burner) dep).setFlask(null);
		} else if (ind instanceof Scale) {
			((GraphicalFlask) dep).setScale(null);
			((Scale) ind).setFlask(null);
		} else {
			((GraphicalFlask) ind).setState(0);
			((GraphicalFlask) dep).setState(0);
		}
	}

	/** Breaks every connection of the component. */
	public void disconnect(WorkbenchComponent wc) {
		for (Connection c : new ArrayList<Connection>(wc.connections))
			disconnect(c);
	}

	/** Removed components lose their connections, and their timers stop. */
	private void release(List<IDesktopComponent> components) {
		for (IDesktopComponent c : components) {
			disconnect((WorkbenchComponent) c);
			c.uninit();
		}
	}

	@Override
	public void componentsRemoved(List<IDesktopComponent> components) {
		release(components);
		super.componentsRemoved(components);
	}

	@Override
	public void componentsCleared(List<IDesktopComponent> components) {
		release(components);
		super.componentsCleared(components);
	}

	/** The topmost other component that the one dragged alone overlaps and may be dropped on. */
	private WorkbenchComponent getDropTarget(List<IDesktopComponent> dragged) {
		if (dragged.size() != 1)
			return null;
		IDesktopComponent d = dragged.get(0);
		for (IDesktopComponent c : model.getDesktopComponents())
			if (c != d && c.getBounds().intersects(d.getBounds()) && c.isDropSupported(d))
				return (WorkbenchComponent) c;
		return null;
	}

	private void showDropIndicator(WorkbenchComponent target) {
		if (dropIndicator != null)
			repaint(dropIndicator.getBounds());
		dropIndicator = target == null ? null : new DropIndicator(target);
		if (dropIndicator != null)
			repaint(dropIndicator.getBounds());
	}

	public void dragInitiated(DragEvent de) {
	}

	public void dragging(DragEvent de) {
		showDropIndicator(getDropTarget(de.getDragged()));
	}

	public void dragTerminated(DragEvent de) {
		showDropIndicator(null);
		for (IDesktopComponent c : de.getDragged())
			disconnect((WorkbenchComponent) c);
		WorkbenchComponent target = getDropTarget(de.getDragged());
		if (target != null)
			connect((WorkbenchComponent) de.getDragged().get(0), target);
	}

	/** The clipboard's Cut, Copy, Delete and Duplicate follow the selection of the workbench that owns it. */
	protected void updateActions(boolean enable) {
		super.updateActions(enable);
		if (IUtilities.getClipboard().getOwner() == this) {
			IUtilities.getClipboard().setEnabled(enable);
		}
	}
}
