/*
 * Applies one theme and then another to an internal frame on the event thread. It checks that the
 * palette colour changes, that a label inside the frame takes the new colour, and that only the
 * action applied last is selected.
 */
package syrodor.widgets.themes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;

class ThemeActionTest {

	@Test
	void appliedThemeRecoloursTheFrameAndIsTheOnlyOneSelected() throws Exception {
		// Runs on the event thread, because applying a theme recolours Swing components.
		SwingUtilities.invokeAndWait(() -> {
			IInternalFrame frame = new IInternalFrame("Lab");
			ILabel label = new ILabel("Name:");
			frame.getContentPane().add(label);
			ThemeAction standard = new ThemeAction(new DefaultTheme(), frame);
			ThemeAction emerald = new ThemeAction(new EmeraldTheme(), frame);
			// Applying the default theme first gives a known colour to compare the emerald one
			// against.
			standard.actionPerformed(null);
			Color before = LookAndFeelFacade.getBlack();

			emerald.actionPerformed(null);
			assertNotEquals(before, LookAndFeelFacade.getBlack());
			// The label's foreground follows the look-and-feel colour, so the frame's children
			// were recoloured too.
			assertEquals(LookAndFeelFacade.getBlack(), label.getForeground());
			assertSame(emerald, ThemeAction.getLastSelected());
			assertTrue(emerald.isSelected());
			// Applying emerald deselects the standard action, leaving only one selected.
			assertFalse(standard.isSelected());
		});
	}
}
