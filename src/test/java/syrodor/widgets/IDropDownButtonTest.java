/*
 * Builds a drop-down button of named actions on the event thread and removes one by name. Clicking
 * the button shows its popup directly under it. Running an item from the popup, and another from a
 * menu built on the same popup, both reach the same actions.
 */
package syrodor.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class IDropDownButtonTest {

	@Test
	void pressShowsTheActionsUnderTheButtonAndTheMenuMirrorsThem() throws Exception {
		// Everything runs on the event thread, because the test creates, shows and clicks Swing
		// components.
		SwingUtilities.invokeAndWait(() -> {
			List<String> done = new ArrayList<>();
			IDropDownButton button = new IDropDownButton("Glassware", null);
			for (String name : new String[] { "Beaker", "Pipet", "Scale" })
				button.add(new IAction() {
					{
						// The instance initialiser names each action. get and remove find actions
						// by that name.
						setName(name);
					}

					public void actionPerformed(ActionEvent e) {
						done.add(name);
					}
				});
			button.remove("Scale");
			assertNull(button.get("Scale"));
			JFrame frame = new JFrame();
			frame.add(button);
			frame.pack();
			frame.setVisible(true);
			try {
				// A press time of 0 clicks with no visible delay.
				button.doClick(0);
				IPopupMenu popup = button.getActions();
				assertTrue(popup.isVisible());
				assertEquals(button.getLocationOnScreen().x, popup.getLocationOnScreen().x);
				// The popup's top-left corner is at the button's bottom-left corner on screen.
				assertEquals(button.getLocationOnScreen().y + button.getHeight(), popup.getLocationOnScreen().y);
				button.get("Pipet").doClick(0);

				// The Tools menu's copy runs the same actions.
				IMenu menu = new IMenu("Glassware", popup);
				// Two items, because Scale was removed before the menu was built.
				assertEquals(2, menu.getItemCount());
				menu.get("Beaker").doClick(0);
				// Records the clicks in order: Pipet from the popup, then Beaker from the menu.
				assertEquals(List.of("Pipet", "Beaker"), done);
			} finally {
				frame.dispose();
			}
		});
	}
}
