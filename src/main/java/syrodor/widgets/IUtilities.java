package syrodor.widgets;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Finds the frames around a component, and holds the application's clipboard.
 */
public class IUtilities {

	private static final IClipboard clipboard = new IClipboard();

	/**
	 * @return the nearest IInternalFrame holding the component, or null
	 */
	public static IInternalFrame getParentFrame(Component c) {
		return (IInternalFrame) SwingUtilities.getAncestorOfClass(IInternalFrame.class, c);
	}

	/**
	 * @return the outermost IInternalFrame holding the component, or null
	 */
	public static IInternalFrame getTopmostFrame(Component c) {
		IInternalFrame frame = getParentFrame(c);
		for (IInternalFrame outer = frame; outer != null; outer = getParentFrame(outer))
			frame = outer;
		return frame;
	}

	/**
	 * The clipboard shared by the whole application. Its actions exist once
	 * <code>update(ActionManager)</code> has been called on it.
	 */
	public static IClipboard getClipboard() {
		return clipboard;
	}
}
