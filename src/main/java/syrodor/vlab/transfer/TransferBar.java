package syrodor.vlab.transfer;

import syrodor.chemistry.Solution;
import syrodor.data.Model;
import syrodor.international.In;
import syrodor.vlab.viewer.SelectedSolution;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.ILabel;
import syrodor.workbench.Connection;
import syrodor.workbench.WorkbenchModel;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The bar that pours: with a flask dropped on another on the current workbench (the last such
 * pair), Pour has the current transfer model move the amount typed from that flask into the
 * other. A refused amount is told on the bar.
 */
@SuppressWarnings("serial")
public class TransferBar extends JPanel implements ConnectionListener {

	private final WorkspaceModel workspaceModel;
	private final Model<TransferModel> transferModel;
	private final JTextField amount = new JTextField(6);
	private final JButton pour = new JButton(In.translate("Pour"));
	private final ILabel message = new ILabel("");
	/** The current workbench's, which this bar listens to. */
	private WorkbenchModel bench;
	private Connection connection;

	public TransferBar(WorkspaceModel workspaceModel, Model<TransferModel> transferModel) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 2));
		this.workspaceModel = workspaceModel;
		this.transferModel = transferModel;
		add(new ILabel(In.translate("Amount (mL):")));
		add(amount);
		add(pour);
		add(message);
		ActionListener l = e -> pour();
		amount.addActionListener(l);
		pour.addActionListener(l);
		// told when the current workbench or its selection changes
		new SelectedSolution(workspaceModel, s -> update());
		update();
	}

	/** Finds the pouring pair of the current workbench again; Pour is enabled with one and a model. */
	public void update() {
		WorkbenchModel current = workspaceModel.getCurrent() == null ? null
				: (WorkbenchModel) workspaceModel.getCurrent().getModel();
		if (current != bench) {
			if (bench != null)
				bench.removeConnectionListener(this);
			if (current != null)
				current.addConnectionListener(this);
			bench = current;
		}
		connection = null;
		if (bench != null)
			for (Connection c : bench.getConnections())
				if (c.getIndependant() instanceof GraphicalFlask && c.getDependant() instanceof GraphicalFlask)
					connection = c;
		boolean on = connection != null && transferModel.getCurrent() != null;
		amount.setEnabled(on);
		pour.setEnabled(on);
		message.setText(connection == null ? In.translate("Drop a flask on another to pour.")
				: In.translate("From") + " " + solution(connection.getDependant()).getName() + " "
				+ In.translate("into") + " " + solution(connection.getIndependant()).getName());
	}

	private static Solution solution(Object component) {
		return ((GraphicalFlask) component).getPeer();
	}

	private void pour() {
		if (!pour.isEnabled())
			return;
		try {
			transferModel.getCurrent().transfer(solution(connection.getDependant()),
					solution(connection.getIndependant()), amount.getText());
			update();
		} catch (IllegalArgumentException e) {
			message.setText(e.getMessage());
		}
	}

	public void connectionMade(ConnectionEvent ce) {
		update();
	}

	public void connectionBroken(ConnectionEvent ce) {
		update();
	}
}
