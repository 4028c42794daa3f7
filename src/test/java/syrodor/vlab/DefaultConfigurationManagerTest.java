/*
 * Builds a DefaultConfigurationManager around a fresh workspace model and action manager, then
 * checks versionCheck on parsed PROBLEM roots and configure on command-line style arguments.
 */
package syrodor.vlab;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import syrodor.actions.ActionManager;
import syrodor.logging.HumanReadableLogger;
import syrodor.storage.text.xml.Parser;
import syrodor.vlab.workspace.DefaultWorkspaceModel;

class DefaultConfigurationManagerTest {

	private final ActionManager actionManager = new ActionManager();
	/**
	 * Only the workspace model and the action manager are supplied; both tests here run with the
	 * other arguments null.
	 */
	private final DefaultConfigurationManager manager = new DefaultConfigurationManager(
			new DefaultWorkspaceModel(actionManager), null, null, null, actionManager, null);

	@Test
	void problemsUpToVersion2Point0Point0AreRead() throws Exception {
		// versionCheck gives false for 1.0.1 and for 2.0, which reads as no later than 2.0.0, and
		// true from 2.0.1 on.
		assertFalse(manager.versionCheck(Parser.parseXML("<PROBLEM version=\"1.0.1\"/>").getFirstElement()));
		assertFalse(manager.versionCheck(Parser.parseXML("<PROBLEM version=\"2.0\"/>").getFirstElement()));
		assertTrue(manager.versionCheck(Parser.parseXML("<PROBLEM version=\"2.0.1\"/>").getFirstElement()));
		assertTrue(manager.versionCheck(Parser.parseXML("<PROBLEM version=\"2.1\"/>").getFirstElement()));
	}

	@Test
	void consoleLoggingIsSwitchedOnFromTheCommandLine() {
		// -lc together with -lcf human must leave a HumanReadableLogger under the key "human" in
		// the manager's loggers map.
		manager.configure(new String[] { "-lc", "-lcf", "human" });
		assertTrue(manager.loggers.get("human") instanceof HumanReadableLogger);
	}
}
