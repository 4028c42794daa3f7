package syrodor.vlab;

import syrodor.actions.ActionManager;
import syrodor.actions.HotKeyManager;
import syrodor.data.Model;
import syrodor.stockroom.StockroomModel;
import syrodor.vlab.transfer.TransferModel;
import syrodor.vlab.viewer.Viewer;
import syrodor.vlab.workspace.DefaultWorkspaceModel;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.IProgressPanel;

import java.applet.Applet;

/**
 * The virtual chemistry lab: its models, its configuration and its main frame. It is configured
 * from an applet's parameters, else from command line arguments, and loads the assigned (or the
 * default) problem.
 */
public class VirtualLab {

	/** The newest problem version this lab reads (see DefaultConfigurationManager.versionCheck). */
	private static final String VERSION = "2.0.0";

	final ActionManager actionManager = new ActionManager();
	final WorkspaceModel workspaceModel = new DefaultWorkspaceModel(actionManager);
	final StockroomModel stockroomModel = new StockroomModel();
	final Model<Viewer> viewerModel = new Model<Viewer>();
	final Model<TransferModel> transferModel = new Model<TransferModel>();
	final ConfigurationManager config;
	final boolean isApplet;
	final VLabFrame frame;

	/**
	 * @param progress advanced as the lab is built
	 * @param applet the applet whose parameters configure the lab, or null
	 * @param args the command line arguments that configure the lab when there is no applet
	 */
	public VirtualLab(IProgressPanel progress, Applet applet, String[] args) {
		isApplet = applet != null;
		step(progress, "Configuring the lab...");
		config = new DefaultConfigurationManager(workspaceModel, stockroomModel, viewerModel,
				transferModel, actionManager, new HotKeyManager());
		if (isApplet)
			config.configure(applet);
		else
			config.configure(args);
		step(progress, "Building the lab...");
		frame = new VLabFrame(this);
		config.setGUI(frame);
		stockroomModel.addStockroomModelListener(frame.getWorkspace());
		new VLabActions(this, frame);
		frame.getWorkspace().createWorkbench(true);
		step(progress, "Loading the problem...");
		// A loaded problem builds the menus through VLabFrame.loadProperties.
		if (!config.loadProblem(config.getDefaultProblemFile()))
			frame.updateMenuBar();
		step(progress, "Starting the lab...");
	}

	private static void step(IProgressPanel progress, String description) {
		progress.setDescription(description);
		progress.incrementProgress();
	}

	public static String getVersionString() {
		return VERSION;
	}

	public Workspace getWorkspace() {
		return frame.getWorkspace();
	}

	public VLabFrame getMainFrame() {
		return frame;
	}

	/**
	 * Closes the lab: its pages and workbenches go, and its frame closes.
	 */
	public void shutdown() {
		frame.getWorkspace().removeAllPages();
		viewerModel.removeAll();
		transferModel.removeAll();
		frame.dispose();
	}
}
