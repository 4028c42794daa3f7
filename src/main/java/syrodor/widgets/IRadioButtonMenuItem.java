package syrodor.widgets;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * A radio menu item that follows an IAction: its name, icon, enabled state and selection.
 * Clicks go to the action.
 */
public class IRadioButtonMenuItem extends JRadioButtonMenuItem implements PropertyChangeListener {

	private IAction controller;

	public IRadioButtonMenuItem(IAction action) {
		super((String) action.getValue("Name"), (Icon) action.getValue("SmallIcon"), action.isSelected());
		controller = action;
		setEnabled(action.isEnabled());
		addActionListener(action);
		action.addPropertyChangeListener(this);
	}

	/** A click on the item already chosen would clear it; the item keeps its action's selection. */
	@Override
	protected void fireActionPerformed(ActionEvent e) {
		super.fireActionPerformed(e);
		setSelected(controller.isSelected());
	}

	public IAction getController() {
		return controller;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String property = e.getPropertyName();
		if (property.equals("Name"))
			setText((String) e.getNewValue());
		else if (property.equals("SmallIcon"))
			setIcon((Icon) e.getNewValue());
		else if (property.equals("enabled"))
			setEnabled((Boolean) e.getNewValue());
		else if (property.equals("selected"))
			setSelected((Boolean) e.getNewValue());
	}
}
