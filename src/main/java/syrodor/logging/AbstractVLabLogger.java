package syrodor.logging;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import syrodor.actions.ActionManager;
import syrodor.actions.ActionManagerListener;
import syrodor.actions.ActionName;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.vlab.ConfigurationEvent;
import syrodor.vlab.ConfigurationListener;
import syrodor.vlab.ConfigurationManager;
import syrodor.vlab.VirtualLab;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.vlab.workspace.WorkspaceModelListener;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.vlab.workspace.event.WorkspaceListener;
import syrodor.widgets.DesktopListener;
import syrodor.widgets.DesktopSelectionListener;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;
import syrodor.widgets.event.RubberBandEvent;
import syrodor.widgets.event.RubberBandListener;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchModel;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * A logger that writes each message to all of its destinations. After listen(...) it hears the
 * lab's events as OLILogger does and logs the same ones: each message is the action, the
 * components it concerns and its input, in the format of the subclass.
 */
public abstract class AbstractVLabLogger implements VLabLogger, WorkspaceModelListener, WorkspaceListener,
		ConnectionListener, DesktopListener, DesktopSelectionListener, ActionManagerListener, RubberBandListener,
		ConfigurationListener, DragListener, SolutionListener, Observer {

	protected List<LogDestination> destinations = new Vector<LogDestination>();
	/** The flask whose selection was logged last. */
	private GraphicalFlask selected;
	/** The selection when the current rubber band began; null when no band is drawn. */
	private List<IDesktopComponent> bandStart;
	/** The workspace whose pages are heard, from the first problem loaded on. */
	private Workspace workspace;

	public void addDestination(LogDestination dest) {
		destinations.add(dest);
	}

	/** Writes the message to every destination. */
	protected void write(String message) {
		for (LogDestination destination : destinations)
			destination.writeLog(message);
	}

	/** A scale's reading or a burner's power; null for other components. */
	protected static String reading(IDesktopComponent component) {
		if (component instanceof Scale)
			return ((Scale) component).getReading();
		return component instanceof Burner ? ((Burner) component).getBunsenPowerString() : null;
	}

	/** Starts hearing the lab: its actions, workbenches and configuration. */
	protected void listen(WorkspaceModel workspaceModel, ActionManager actionManager,
			ConfigurationManager configManager) {
		actionManager.addActionManagerListener(this);
		workspaceModel.addListener(this);
		for (Workbench workbench : workspaceModel.getElements())
			elementAdded(workbench);
		configManager.addConfigurationListener(this);
	}

	/** The start of a message: the action. */
	protected abstract StringBuilder buildAction(String actionName);

	/** What the user gave, at the end of a message. */
	protected abstract StringBuilder buildInput(String input);

	/** A component of the message other than a flask; sel_ID is its place among them. */
	protected abstract StringBuilder xmlComponent(IDesktopComponent component, int sel_ID);

	/** The flask of the solution, as the solution is. */
	protected abstract StringBuilder xmlFlask(Solution solution, int sel_ID);

	/** Writes the message to the destinations. */
	protected abstract void log(StringBuilder description);

	/** Logs the action with the components (or solutions) and the input, if not null. */
	private void log(String action, String input, Object... components) {
		StringBuilder builder = buildAction(action);
		for (int i = 0; i < components.length; i++) {
			Object c = components[i] instanceof GraphicalFlask ? ((GraphicalFlask) components[i]).getPeer() : components[i];
			builder.append(c instanceof Solution ? xmlFlask((Solution) c, i) : xmlComponent((IDesktopComponent) c, i));
		}
		if (input != null)
			builder.append(buildInput(input));
		log(builder);
	}

	/** The ID of the flask that shows the solution. */
	protected static String id(Solution solution) {
		return ((IDesktopComponent) solution.getContainer()).getIDesktopComponentID();
	}

	/** Starts or stops hearing the changes of a flask's solution, a scale or a burner. */
	private void hear(IDesktopComponent component, boolean on) {
		if (component instanceof GraphicalFlask) {
			Solution solution = ((GraphicalFlask) component).getPeer();
			if (on)
				solution.addSolutionListener(this);
			else
				solution.removeSolutionListener(this);
		} else if (component instanceof Scale || component instanceof Burner) {
			if (on)
				component.addObserver(this);
			else
				component.deleteObserver(this);
		}
	}

	public void elementAdded(Workbench workbench) {
		WorkbenchModel model = (WorkbenchModel) workbench.getModel();
		model.addConnectionListener(this);
		model.addDesktopListener(this);
		model.addSelectionListener(this);
	}

	public void elementRemoved(Workbench workbench) {
		WorkbenchModel model = (WorkbenchModel) workbench.getModel();
		model.removeConnectionListener(this);
		model.removeDesktopListener(this);
		model.removeSelectionListener(this);
	}

	public void elementSelected(Workbench workbench) {
	}

	public void elementDeselected(Workbench workbench) {
	}

	public void displayHelp() {
	}

	public void hideHelp() {
	}

	/** A workbench page's drags and rubber bands are heard. */
	public void pageAdded(WorkspaceEvent we) {
		if (we.getPage() instanceof WorkbenchPage) {
			Workbench workbench = ((WorkbenchPage) we.getPage()).getWorkbench();
			workbench.addDragListener(this);
			workbench.addRubberBandListener(this);
		}
	}

	public void pageRemoved(WorkspaceEvent we) {
		if (we.getPage() instanceof WorkbenchPage) {
			Workbench workbench = ((WorkbenchPage) we.getPage()).getWorkbench();
			workbench.removeDragListener(this);
			workbench.removeRubberBandListener(this);
		}
	}

	public void pageRenamed(WorkspaceEvent we) {
	}

	public void pageReordered(WorkspaceEvent we) {
	}

	public void pageSelected(WorkspaceEvent we) {
	}

	public void configurationChanged(ConfigurationEvent ce) {
		ConfigurationManager manager = ce.getManager();
		switch (ce.getType()) {
		case INIT:
			log("VLAB_INIT", "version=" + VirtualLab.getVersionString());
			break;
		case PROBLEM:
			log("LOAD_PROBLEM", manager.getProblemFile());
			// The frame exists once a problem is loaded: its pages are heard from then on.
			if (workspace == null) {
				workspace = manager.getGUI().getWorkspace();
				workspace.addWorkspaceListener(this);
				for (int i = 0; i < workspace.getPageCount(); i++)
					pageAdded(new WorkspaceEvent(workspace, workspace.getPage(i), i));
			}
			break;
		case UNKNOWN:
			log("UNKNOWNMANAGER_SET_DATA", Objects.toString(manager.getUnknownString(), ""));
			break;
		default:
			break;
		}
	}

	/** Two flasks give the source (dependant) and recipient; a scale gives its reading. */
	public void connectionMade(ConnectionEvent ce) {
		WorkbenchComponent dependant = ce.getConnection().getDependant();
		WorkbenchComponent independant = ce.getConnection().getIndependant();
		String input = null;
		if (dependant instanceof GraphicalFlask && independant instanceof GraphicalFlask)
			input = "source=" + dependant.getIDesktopComponentID() + "; recipient=" + independant.getIDesktopComponentID();
		else if (dependant instanceof Scale || independant instanceof Scale)
			input = "reading=" + ((Scale) (dependant instanceof Scale ? dependant : independant)).getReading();
		log("WORKBENCH_CONNECT_COMPONENT", input, dependant, independant);
	}

	public void connectionBroken(ConnectionEvent ce) {
		log("WORKBENCH_DISCONNECT_COMPONENT", null, ce.getConnection().getDependant(), ce.getConnection().getIndependant());
	}

	public void componentAdded(IDesktopComponent component) {
		log("WORKBENCH_ADD_COMPONENT", null, component);
		hear(component, true);
	}

	/** One message per component. */
	public void componentsRemoved(List<IDesktopComponent> components) {
		for (IDesktopComponent component : components) {
			log("WORKBENCH_REMOVE_COMPONENT", null, component);
			hear(component, false);
		}
	}

	public void componentsCleared(List<IDesktopComponent> components) {
		componentsRemoved(components);
	}

	public void selectionAdded(List<IDesktopComponent> newSelected) {
		selectionChanged(Collections.<IDesktopComponent> emptyList(), newSelected);
	}

	public void selectionRemoved(List<IDesktopComponent> oldSelected) {
		selectionChanged(oldSelected, Collections.<IDesktopComponent> emptyList());
	}

	/**
	 * A flask selected alone is logged, unless its selection was the last one logged and it has not
	 * been deselected since. While a rubber band is drawn nothing is logged; its end is compared
	 * with its start.
	 */
	public void selectionChanged(List<IDesktopComponent> oldSelected, List<IDesktopComponent> newSelected) {
		if (bandStart != null)
			return;
		if (oldSelected.contains(selected) || newSelected.size() > 1)
			selected = null;
		if (newSelected.size() == 1 && newSelected.get(0) instanceof GraphicalFlask && newSelected.get(0) != selected) {
			selected = (GraphicalFlask) newSelected.get(0);
			log("WORKBENCH_SELECT_FLASK", null, selected);
		}
	}

	public void rubberBandInitiated(RubberBandEvent re) {
		bandStart = re.getSelected();
	}

	public void rubberBandTerminated(RubberBandEvent re) {
		List<IDesktopComponent> start = bandStart;
		bandStart = null;
		selectionChanged(start, re.getSelected());
	}

	/**
	 * Precipitation, filtration and evaporation give the solution before ("pre") and after
	 * ("post"); cut, copy and paste the components ("contents") and their old and new IDs.
	 */
	public void actionUsed(ActionName name, Map<String, Object> relevantInfo) {
		if (name == DefaultActionName.PRECIPITATE || name == DefaultActionName.FILTRATE
				|| name == DefaultActionName.EVAPORATE) {
			Solution pre = (Solution) relevantInfo.get("pre");
			Solution post = (Solution) relevantInfo.get("post");
			log("SOLUTION_" + name, "source=" + id(pre) + "; result=" + id(post), pre, post);
		} else if (name == DefaultActionName.CUT || name == DefaultActionName.COPY || name == DefaultActionName.PASTE) {
			Collection<?> contents = (Collection<?>) relevantInfo.get("contents");
			if (contents == null || contents.isEmpty())
				return;
			List<?> oldIDs = (List<?>) relevantInfo.get("oldIDs");
			List<?> newIDs = (List<?>) relevantInfo.get("newIDs");
			StringBuilder mapping = new StringBuilder();
			for (int i = 0; i < oldIDs.size(); i++)
				mapping.append(oldIDs.get(i)).append('>').append(newIDs.get(i)).append(';');
			log("WORKBENCH_" + name + "_COMPONENTS", mapping.toString(), contents.toArray());
		}
	}

	public void dragInitiated(DragEvent de) {
	}

	public void dragging(DragEvent de) {
	}

	/** The input is the position of the last component dragged. */
	public void dragTerminated(DragEvent de) {
		String input = "";
		for (IDesktopComponent component : de.getDragged())
			input = "x=" + component.getX() + "; y=" + component.getY();
		log("WORKBENCH_MOVE_COMPONENT", input, de.getDragged().toArray());
	}

	/** A flask relabelled, its temperature or insulation set, or another poured into it. */
	public void solutionChanged(SolutionEvent se) {
		Solution result = (Solution) se.getSource();
		Solution original = se.getOriginal();
		switch (se.getEventType()) {
		case NAME:
			log("SOLUTION_RELABEL", "old_name=" + original.getName() + "; new_name=" + result.getName(), original);
			break;
		case INSULATION:
			log("SOLUTION_SET_THERMAL", "T=" + result.getTemperature() + "; insulated=" + result.getInsulated(), result);
			break;
		case MIX:
			log("SOLUTION_MIX", "V=" + se.getVolumeRequested() + "; source=" + id(se.getOther()) + "; recipient="
					+ id(original) + "; result=" + id(result), se.getOther(), original, result);
			break;
		default:
			break;
		}
	}

	/** A scale tells its mass before a tare; a burner a change of its power. */
	public void update(Observable observable, Object arg) {
		if (observable instanceof Scale)
			log("SCALE_TARE", "old_mass=" + arg, observable);
		else if (observable instanceof Burner)
			log("BURNER_SET_POWER", ((Burner) observable).getBunsenPowerString(), observable);
	}
}
