/*
 * A JLabel whose one constructor passes its text straight to JLabel.
 */
package syrodor.widgets;

import javax.swing.JLabel;

/**
 * A text label.
 */
public class ILabel extends JLabel {

	public ILabel(String text) {
		super(text);
	}
}
