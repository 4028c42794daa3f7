package syrodor.widgets;

import javax.swing.SwingUtilities;

/**
 * A progress panel that may be advanced from any thread: the changes are made on the event thread.
 */
public class IProgressPanelAsync extends IProgressPanel {

	public IProgressPanelAsync(String text) {
		super(text);
	}

	public void setDescription(final String text) {
		SwingUtilities.invokeLater(() -> super.setDescription(text));
	}

	public void incrementProgress() {
		SwingUtilities.invokeLater(() -> super.incrementProgress());
	}

	public void incrementProgressEntirely() {
		SwingUtilities.invokeLater(() -> super.incrementProgressEntirely());
	}
}
