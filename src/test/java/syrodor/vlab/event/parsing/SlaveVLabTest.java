package syrodor.vlab.event.parsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfSystemProperty;
import org.junit.jupiter.api.io.TempDir;

import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.storage.text.FileGrabber;
import syrodor.vlab.VLabFrame;
import syrodor.widgets.ImageLoader;

class SlaveVLabTest {

	/**
	 * The log file the first test reads after passing -lf. It is deleted before that test and
	 * after every test.
	 */
	private final File log = new File("vlab.log");

	@AfterEach
	void close() throws Exception {
		// Disposes every frame on the event thread, so the search in the next start finds only
		// that test's SlaveVLab.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames())
				frame.dispose();
		});
		// Puts the static codebases and the language back to the values the next test expects.
		FileGrabber.registerAppletCodebase(null);
		ImageLoader.registerAppletCodebase(null);
		In.setLanguageCode("en");
		log.delete();
	}

	/** Starts SlaveVLab as its main does and returns its frame once shown. */
	private static SlaveVLab start(String... args) throws Exception {
		SlaveVLab.main(args);
		// The empty task runs only after the tasks queued before it, including any that main
		// queued to show its frame.
		SwingUtilities.invokeAndWait(() -> { });
		for (Frame frame : Frame.getFrames())
			if (frame instanceof SlaveVLab && frame.isShowing())
				return (SlaveVLab) frame;
		// fail always throws, and its generic return type lets it stand as this method's result.
		return fail("SlaveVLab is not shown");
	}

	@Test
	void startShowsTheLabWithOracleAndItsUnknownsInTheLanguageAndLogGiven() throws Exception {
		log.delete();
		// The switches ask for Spanish and an XML log file. The asserts below check both.
		SlaveVLab slave = start("-l", "es", "-lf", "-lff", "xml");
		// The lab frame is the first internal frame of the desktop pane, which is the first child
		// of the lab panel.
		JInternalFrame lab = ((JDesktopPane) slave.getAdapter().getVLabPanel().getComponent(0)).getAllFrames()[0];
		assertTrue(lab instanceof VLabFrame && lab.isShowing() && SwingUtilities.isDescendingFrom(lab, slave));
		// Summing HCl and Cl- counts the full 1 mol whether the acid is stored as the molecule or
		// as the ion.
		assertEquals(1, moles("Unknown 1 (HCl)", "HCl", "Cl-"), 1e-6);
		assertEquals(1, moles("Unknown 2 (NaOH)", "NaOH", "Na+"), 1e-6);
		assertEquals("es", In.getLanguageCode());
		// The log records loading the default problem, giving the problem's absolute path as its
		// input.
		assertTrue(Files.readString(log.toPath()).contains("<action>LOAD_PROBLEM</action><input>"
				+ new File("resources/assignments/stoichiometry/Oracle.xml").getAbsolutePath() + "</input>"));
	}

	@Test
	void problemAndUnknownsSwitchesReplaceSlaveVLabsOwn() throws Exception {
		// -p picks the problem file, and -u sets unknown u1 to 0.3 in place of the lab's own
		// value.
		start("-p", "assignments/unknowns/UnknownAcid.xml", "-u", "u1,0.3");
		// Acid and acetate are summed for the same reason as HCl and Cl- above.
		assertEquals(0.3, moles("Unknown Acetic Acid", "CH3COOH", "CH3COO-"), 1e-6);
	}

	/** Needs curriculum.example pointed at loopback: pom.xml runs it in a JVM of its own. */
	@Test
	@EnabledIfSystemProperty(named = "jdk.net.hosts.file", matches = ".+")
	void requestNewProblemGivesTheCurriculumServicesNextProblemsThenNull(@TempDir Path dir) throws Exception {
		// The index lists two problems in order, so the requests below should return Oracle, then
		// Titration.
		Path index = dir.resolve("index.xml");
		Files.writeString(index, "<REPOSITORY><PROBLEM name=\"Oracle\" file=\"stoichiometry/Oracle.xml\"/>"
				+ "<PROBLEM name=\"Titration\" file=\"acidbase/Titration.xml\"/></REPOSITORY>");
		Process standIn = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/StandInServer.java", "8081", index.toString()).redirectErrorStream(true).start();
		try {
			// its first line tells that it listens
			new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
			// A lab with no switches. Each request returns the next problem name in the index, and
			// null once the index is used up.
			SlaveVLab slave = new SlaveVLab(new String[0]);
			assertEquals("Oracle", slave.requestNewProblem());
			assertEquals("Titration", slave.requestNewProblem());
			assertNull(slave.requestNewProblem());
		} finally {
			// Stops the server even when an assert fails, so port 8081 is free for the next run.
			standIn.destroy();
		}
	}

	/** The moles of those species in the named solution of the stockroom's Solutions folder. */
	@SuppressWarnings("unchecked")
	private static double moles(String name, String... ids) {
		// The first realm's data is the stockroom's list of folders, and its first item is the
		// Solutions folder.
		List<AbstractFile> realm = (List<AbstractFile>) RealmManager.getRealms().get(0).getData();
		for (AbstractFile item : (List<AbstractFile>) realm.get(0).getData())
			if (item.toString().equals(name)) {
				Solution solution = (Solution) item.getData();
				// Adds up the moles of every species whose archetype id is one of ids. If the
				// solution has none of them, the result is 0.
				double moles = 0;
				for (int i = 0; i < solution.getSpeciesCount(); i++)
					if (List.of(ids).contains(solution.getSpeciesAt(i).getArchetype().getId()))
						moles += solution.getSpeciesAt(i).getMoles();
				return moles;
			}
		// Reached only when no item in the folder has that name.
		return fail("no " + name + " in the stockroom");
	}
}
