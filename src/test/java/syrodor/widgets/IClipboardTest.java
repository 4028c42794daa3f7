/*
 * Connects an IClipboard to an ActionManager and checks the six clipboard actions Copy, Cut,
 * Paste, Duplicate, Delete and Undelete. The owner's supported flags and the clipboard's contents
 * decide which actions are enabled, each action calls back into the owner, and removing the owner
 * tells it so and disables every action.
 */
package syrodor.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;

class IClipboardTest {

	@Test
	void ownerDecidesWhichActionsAreEnabledAndDoesThem() {
		ActionManager manager = new ActionManager();
		IClipboard clipboard = new IClipboard();
		// Must run before the asserts on the manager's actions, whose enabled states are checked
		// against this clipboard's owner.
		clipboard.update(manager);
		List<String> done = new ArrayList<>();
		// Copies and pastes, but cannot cut or delete.
		clipboard.setOwner(new IClipboardOwner() {
			public void lostOwnership(IClipboard c) { done.add("lost"); }
			public boolean isPasteSupported() { return true; }
			public Map<String, Object> paste() { done.add("paste " + clipboard.getContents()); return new HashMap<>(); }
			public boolean isCutSupported() { return false; }
			public Map<String, Object> cut() { done.add("cut"); return new HashMap<>(); }
			public boolean isCopySupported() { return true; }
			// Copy fills the clipboard with "flask", so a later paste can report what it got.
			public Map<String, Object> copy() { clipboard.setContents("flask"); return new HashMap<>(); }
			public boolean isDeleteSupported() { return false; }
			public Map<String, Object> undelete() { done.add("undelete " + clipboard.getLastDelete()); return new HashMap<>(); }
		});
		ActionEvent e = new ActionEvent(this, 0, "");
		// Copy and Duplicate are on. Paste is off because the clipboard is still empty, and
		// Undelete is off because nothing has been deleted yet.
		assertEquals(List.of(true, false, false, true, false, false), enabled(manager));

		// Duplicate copies, then pastes what was copied; Paste stays enabled.
		manager.getActionFacade(DefaultActionName.DUPLICATE).actionPerformed(e);
		// Duplicate ran copy and then paste. Copy records nothing, so only the paste appears.
		assertEquals(List.of("paste flask"), done);
		// Paste stays on now that the clipboard holds something.
		assertTrue(manager.getActionFacade(DefaultActionName.PASTE).isEnabled());

		// A delete can be undone once.
		clipboard.setLastDelete("beaker");
		// Recording a delete turns Undelete on, although this owner does not support delete.
		assertTrue(manager.getActionFacade(DefaultActionName.UNDELETE).isEnabled());
		manager.getActionFacade(DefaultActionName.UNDELETE).actionPerformed(e);
		assertEquals("undelete beaker", done.get(1));
		// After one undelete, the action turns off again.
		assertFalse(manager.getActionFacade(DefaultActionName.UNDELETE).isEnabled());

		// Without an owner nothing is enabled, not even the undelete of a recorded delete.
		clipboard.setLastDelete("pipet");
		clipboard.setOwner(null);
		// Removing the owner calls lostOwnership on the old one. That is the third entry, after
		// the paste and the undelete.
		assertEquals("lost", done.get(2));
		assertEquals(List.of(false, false, false, false, false, false), enabled(manager));
	}

	/** Copy, Cut, Paste, Duplicate, Delete, Undelete. */
	private static List<Boolean> enabled(ActionManager m) {
		// Fills the list in the order the test's expected lists use.
		List<Boolean> states = new ArrayList<>();
		for (DefaultActionName n : new DefaultActionName[] { DefaultActionName.COPY, DefaultActionName.CUT,
				DefaultActionName.PASTE, DefaultActionName.DUPLICATE, DefaultActionName.DELETE_ITEM,
				DefaultActionName.UNDELETE })
			states.add(m.getActionFacade(n).isEnabled());
		return states;
	}
}
