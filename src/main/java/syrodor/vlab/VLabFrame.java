package syrodor.vlab;

import syrodor.international.In;
import syrodor.storage.text.xml.Element;
import syrodor.vlab.menu.VLMenuBar;
import syrodor.vlab.workspace.Workspace;
import syrodor.widgets.IInternalFrame;

import java.awt.BorderLayout;

/**
 * The lab's main frame: its menu bar over the Workspace.
 */
@SuppressWarnings("serial")
public class VLabFrame extends IInternalFrame {

	private final VirtualLab lab;
	private final Workspace workspace;

	VLabFrame(VirtualLab lab) {
		super(In.translate("Virtual Lab"));
		this.lab = lab;
		workspace = new Workspace(lab.workspaceModel, lab.actionManager, true, lab);
		getContentPane().add(workspace, BorderLayout.CENTER);
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/**
	 * Takes up a newly loaded problem: the menus follow its viewers and transfer models.
	 * @param root the problem file's root element
	 */
	public void loadProperties(Element root) {
		updateMenuBar();
	}

	void updateMenuBar() {
		setJMenuBar(new VLMenuBar(workspace, lab.workspaceModel, lab.viewerModel,
				lab.transferModel, lab.actionManager, lab.config.isChatAllowed()));
		revalidate();
	}
}
