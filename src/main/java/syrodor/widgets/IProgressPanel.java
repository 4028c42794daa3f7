package syrodor.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A description over a progress bar. Call it on the event thread.
 */
public class IProgressPanel extends JPanel {

	private JLabel description;
	private JProgressBar bar = new JProgressBar();

	public IProgressPanel(String text) {
		super(new BorderLayout(0, 3));
		description = new JLabel(text);
		add(description, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
	}

	public void setDescriptionForeground(Color color) {
		description.setForeground(color);
	}

	public void setDescriptionFont(Font font) {
		description.setFont(font);
	}

	public void setProgressColor(Color color) {
		bar.setForeground(color);
	}

	/** The number of units that fill the bar. */
	public void setMaximumValue(int max) {
		bar.setMaximum(max);
	}

	public void setDescription(String text) {
		description.setText(text);
	}

	/** Advance the bar by one unit. */
	public void incrementProgress() {
		bar.setValue(bar.getValue() + 1);
	}

	/** Fill the bar. */
	public void incrementProgressEntirely() {
		bar.setValue(bar.getMaximum());
	}
}
