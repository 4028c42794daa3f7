package syrodor.vlab.viewer;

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
			setVisible(isSelected());
		}
	};

	/**
	 * Sets the viewer up from the attributes of its VIEWER element.
	 */
	public abstract void load(Properties properties);
}
