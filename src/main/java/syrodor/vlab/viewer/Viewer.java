package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.widgets.IAction;

import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * A view of the selected solution in the lab's frame. Its ENABLED_ACTION, the check box of
 * Tools > Viewers, shows or hides it.
 */
@SuppressWarnings("serial")
public abstract class Viewer extends JPanel {

	public final IAction ENABLED_ACTION = new IAction() {
		public void actionPerformed(ActionEvent e) {
			setSelected(!isSelected());
			Viewer.this.setVisible(isSelected());
		}
	};

	protected Viewer() {
		ENABLED_ACTION.setSelected(true);
	}

	/**
	 * Sets the viewer up from the attributes of its VIEWER element; name is its menu item's.
	 */
	public void load(Properties properties) {
		ENABLED_ACTION.setName(properties.getProperty("name", getClass().getSimpleName()));
	}

	/**
	 * Shows the solution, or none for null; called again whenever it changes.
	 */
	public abstract void setSolution(Solution solution);
}
