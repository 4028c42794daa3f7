package syrodor.vlab.transfer;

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

	@SuppressWarnings("serial")
	public final IAction ACTIVATE_MODEL_ACTION = new IAction() {
		public void actionPerformed(ActionEvent e) {
			if (parent != null)
				parent.setCurrent(TransferModel.this);
		}
	};

	/**
	 * Sets the model up from the attributes of its MODEL element.
	 */
	public abstract void load(Properties properties);

	public abstract boolean isDisabled();

	public void setParentModel(Model<TransferModel> parent) {
		this.parent = parent;
	}
}
