package syrodor.vlab;

import syrodor.international.In;
import syrodor.stockroom.StockroomPanel;
import syrodor.storage.text.xml.Element;
import syrodor.vlab.menu.VLMenuBar;
import syrodor.vlab.transfer.TransferBar;
import syrodor.vlab.viewer.SelectedSolution;
import syrodor.vlab.viewer.Viewer;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.IInternalFrame;

import java.awt.BorderLayout;

import javax.swing.Box;

/**
 * The lab's main frame: its menu bar over the transfer bar and the Workspace, with the stockroom
 * and the solution viewers beside it.
 */
@SuppressWarnings("serial")
public class VLabFrame extends IInternalFrame {

	private final VirtualLab lab;
	private final Workspace workspace;
	private final StockroomPanel stockroom;
	private final TransferBar transferBar;
	private final Box viewers = Box.createVerticalBox();
	private final SelectedSolution selected;

	VLabFrame(VirtualLab lab) {
		super(In.translate("Virtual Lab"));
		this.lab = lab;
		workspace = new Workspace(lab.workspaceModel, lab.actionManager, true, lab);
		getContentPane().add(workspace, BorderLayout.CENTER);
		stockroom = new StockroomPanel(lab.stockroomModel);
		getContentPane().add(stockroom, BorderLayout.WEST);
		transferBar = new TransferBar(lab.workspaceModel, lab.transferModel);
		getContentPane().add(transferBar, BorderLayout.NORTH);
		getContentPane().add(viewers, BorderLayout.EAST);
		selected = new SelectedSolution(lab.workspaceModel, s -> {
			for (Viewer v : lab.viewerModel.getElements())
				v.setSolution(s);
		});
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public StockroomPanel getStockroom() {
		return stockroom;
	}

	/**
	 * Takes up a newly loaded problem: the stockroom shows its realms, the frame its viewers, and the
	 * menus follow its viewers and transfer models.
	 * @param root the problem file's root element
	 */
	public void loadProperties(Element root) {
		lab.stockroomModel.fireChanged();
		viewers.removeAll();
		for (Viewer v : lab.viewerModel.getElements())
			viewers.add(v);
		selected.update();
		transferBar.update();
		updateMenuBar();
	}

	void updateMenuBar() {
		setJMenuBar(new VLMenuBar(workspace, lab.workspaceModel, lab.viewerModel,
				lab.transferModel, lab.actionManager, lab.config.isChatAllowed()));
		revalidate();
	}
}
