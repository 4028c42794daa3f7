/*
 * Tests that an ActionFacade taken from an ActionManager before any action is registered under its
 * name still reaches that action once it is registered, and keeps following the clipboard into a
 * second manager. The Owner's count shows how many copies actually ran.
 */
package syrodor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import syrodor.widgets.IClipboard;
import syrodor.widgets.IClipboardOwner;

class ActionManagerTest {

	/** Copies by counting, so the test sees each copy the facade runs. */
	static class Owner implements IClipboardOwner {
		int copies;
		public void lostOwnership( IClipboard clipboard ) {}
		public boolean isPasteSupported() { return false; }
		public Map<String, Object> paste() { return new HashMap<>(); }
		public boolean isCutSupported() { return false; }
		public Map<String, Object> cut() { return new HashMap<>(); }
		public boolean isCopySupported() { return true; }
		public Map<String, Object> copy() { copies++; return new HashMap<>(); }
		public boolean isDeleteSupported() { return false; }
		public Map<String, Object> undelete() { return new HashMap<>(); }
	}

	@Test
	void facadeHandedOutFirstRunsTheActionRegisteredLater() {
		ActionManager first = new ActionManager();
		// A menu takes the facade before the clipboard registers its Copy action.
		ActionFacade copy = first.getActionFacade( DefaultActionName.COPY );
		// Nothing is registered under COPY yet, so this call must return without throwing for the
		// test to go on.
		copy.actionPerformed( new ActionEvent( this, 0, "copy" ) );

		IClipboard clipboard = new IClipboard();
		clipboard.update( first );
		Owner owner = new Owner();
		clipboard.setOwner( owner );
		// Once the clipboard has registered Copy with the manager and has an owner that supports
		// copying, the facade taken earlier shows that action's name and enabled state.
		assertEquals( "Copy", copy.toString() );
		assertEquals( true, copy.isEnabled() );
		copy.actionPerformed( new ActionEvent( this, 0, "copy" ) );
		assertEquals( 1, owner.copies );

		// Moved into a new manager, the same facade tells that manager's listeners.
		ActionManager second = new ActionManager();
		List<String> used = new ArrayList<>();
		// Records each use as the action name and the keys of its info map; after the move exactly
		// one entry, COPY with a contents key, is expected.
		second.addActionManagerListener( ( name, info ) -> used.add( name + " " + info.keySet() ) );
		clipboard.update( second );
		copy.actionPerformed( new ActionEvent( this, 0, "copy" ) );
		assertEquals( 2, owner.copies );
		assertEquals( List.of( "COPY [contents]" ), used );
	}
}
