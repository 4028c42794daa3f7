package syrodor.widgets;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * An internal frame that can show dialogs (internal frames) over itself, modal or not, and can
 * be made busy.
 */
public class IInternalFrame extends JInternalFrame {

	public IInternalFrame(String title) {
		super(title);
		// The glass pane takes the mouse while the frame is busy.
		getGlassPane().addMouseListener(new MouseAdapter() {
		});
		getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * A busy frame shows the wait cursor and takes no mouse input.
	 */
	public void setBusy(boolean busy) {
		getGlassPane().setVisible(busy);
	}

	/**
	 * Show a dialog centred over this frame. A modal one keeps the mouse off the rest of the frame
	 * until it is closed.
	 */
	public void add(final IInternalFrame dialog, boolean modal) {
		final JLayeredPane layers = getLayeredPane();
		final JPanel blocker = new JPanel();
		if (modal) {
			blocker.setOpaque(false);
			blocker.addMouseListener(new MouseAdapter() {
			});
			blocker.setBounds(0, 0, layers.getWidth(), layers.getHeight());
			layers.add(blocker, JLayeredPane.MODAL_LAYER);
		}
		if (dialog.getWidth() == 0)
			dialog.setSize(dialog.getPreferredSize());
		dialog.setLocation(Math.max(0, (layers.getWidth() - dialog.getWidth()) / 2),
				Math.max(0, (layers.getHeight() - dialog.getHeight()) / 2));
		layers.add(dialog, JLayeredPane.MODAL_LAYER, 0);
		dialog.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				layers.remove(blocker);
				layers.remove(dialog);
				layers.repaint();
			}
		});
		dialog.setVisible(true);
		try {
			dialog.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	public void addModalInternalFrame(IInternalFrame dialog) {
		add(dialog, true);
	}

	/**
	 * Close or reopen the frame; a veto leaves it as it is.
	 */
	@Override
	public void setClosed(boolean b) {
		try {
			super.setClosed(b);
		} catch (PropertyVetoException e) {
		}
	}
}
