/*
 * An IInternalFrame holding an information JOptionPane, which closes the frame once the pane's
 * value is set, for example when OK is pressed.
 */
package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * A dialog frame showing a message, closed by its OK button.
 */
public class IMessageDialog extends IInternalFrame {

	public IMessageDialog(String message, String title) {
		super(title);
		setClosable(true);
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// IInternalFrame's setClosed ignores a veto, which leaves the frame open.
				setClosed(true);
			}
		});
		setContentPane(pane);
		pack();
	}
}
