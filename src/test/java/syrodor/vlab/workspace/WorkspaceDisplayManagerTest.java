/*
 * Checks that showing a page again after another lays that page out in the manager and takes the
 * page it replaces off the manager.
 */
package syrodor.vlab.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class WorkspaceDisplayManagerTest {

	@Test
	void aPageShownAgainIsLaidOutAndTheOneLeftIsRemoved() {
		WorkspaceDisplayManager manager = new WorkspaceDisplayManager(null);
		WorkspacePage first = new WorkspacePage("first") { }, second = new WorkspacePage("second") { };
		manager.setCurrentlyDisplayedComponent(first);
		manager.setCurrentlyDisplayedComponent(second);
		manager.setCurrentlyDisplayedComponent(first);
		manager.setSize(300, 200);
		manager.doLayout();
		// The manager's layout takes 4 and 5 pixels from its 300-pixel width, which leaves 291 for
		// the page.
		assertEquals(300 - 4 - 5, first.getWidth());
		assertNull(second.getParent());
	}
}
