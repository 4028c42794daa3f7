package syrodor.widgets.themes;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import syrodor.widgets.IAction;
import syrodor.widgets.IInternalFrame;

/**
 * Applies its theme to a frame. The theme last selected is remembered for the whole application,
 * and only it is marked selected.
 */
public class ThemeAction extends IAction {

	private static ThemeAction lastSelected;

	private final MetalTheme theme;
	private final IInternalFrame frame;

	public ThemeAction(MetalTheme theme, IInternalFrame frame) {
		this.theme = theme;
		this.frame = frame;
		setName(theme.getName());
	}

	public void actionPerformed(ActionEvent e) {
		MetalLookAndFeel.setCurrentTheme(theme);
		try {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (UnsupportedLookAndFeelException ex) {
			throw new IllegalStateException(ex);
		}
		SwingUtilities.updateComponentTreeUI(frame);
		setLastSelected(this);
	}

	public static ThemeAction getLastSelected() {
		return lastSelected;
	}

	/**
	 * Mark this action as the selected theme, unmarking the one before.
	 */
	public static void setLastSelected(ThemeAction action) {
		if (lastSelected != null && lastSelected != action)
			lastSelected.setSelected(false);
		lastSelected = action;
		action.setSelected(true);
	}
}
