/*
 * Checks that FileGrabber.getFile reads a path relative to the registered codebase, gives null for
 * a file absent there, and still reads an absolute path once the codebase is cleared.
 */
package syrodor.storage.text;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileGrabberTest {

	@Test
	void filesResolveAgainstTheCodebaseOrAsAbsolutePaths(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("assignments"));
		Path file = Files.writeString(dir.resolve("assignments/Default_en.xml"), "<PROBLEM/>");
		FileGrabber.registerAppletCodebase(dir.toUri().toURL());
		try {
			assertEquals("<PROBLEM/>", FileGrabber.getFile("assignments/Default_en.xml"));
			assertNull(FileGrabber.getFile("assignments/Default_fr.xml"));
		} finally {
			// The codebase registration is static, so it is cleared in finally to keep it from
			// reaching other tests.
			FileGrabber.registerAppletCodebase(null);
		}
		assertEquals("<PROBLEM/>", FileGrabber.getFile(file.toString()));
	}
}
