package syrodor.vlab.transfer;

import syrodor.chemistry.Solution;
import syrodor.data.Model;
import syrodor.widgets.IAction;

import java.awt.event.ActionEvent;
import java.util.Properties;

/**
 * A way of pouring between flasks, offered on the transfer bar. Its ACTIVATE_MODEL_ACTION, the
 * radio item of Tools > Transfer Bar, makes it the current model of its parent Model.
 */
public abstract class TransferModel {

	private Model<TransferModel> parent;
	private boolean disabled;

	@SuppressWarnings("serial")
	public final IAction ACTIVATE_MODEL_ACTION = new IAction() {
		public void actionPerformed(ActionEvent e) {
			if (parent == null)
				return;
			// the radio items are in no group: each follows its action's selection
			for (TransferModel m : parent.getElements())
				m.ACTIVATE_MODEL_ACTION.setSelected(false);
			setSelected(true);
			parent.setCurrent(TransferModel.this);
		}
	};

	/**
	 * Sets the model up from the attributes of its MODEL element: name (its menu item's) and
	 * disabled ("true" to offer it greyed out).
	 */
	public void load(Properties properties) {
		ACTIVATE_MODEL_ACTION.setName(properties.getProperty("name", getClass().getSimpleName()));
		disabled = Boolean.parseBoolean(properties.getProperty("disabled"));
		ACTIVATE_MODEL_ACTION.setEnabled(!disabled);
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setParentModel(Model<TransferModel> parent) {
		this.parent = parent;
	}

	/**
	 * Pours the amount, as typed on the transfer bar, of source into recipient.
	 * @throws IllegalArgumentException when this model refuses the amount; its message says why
	 */
	public abstract void transfer(Solution source, Solution recipient, String amount);
}
