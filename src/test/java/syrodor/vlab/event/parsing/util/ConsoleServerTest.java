/*
 * Feeds typed lines through a replaced System.in to ConsoleServer running on its own thread. A
 * SocketReader then connects to it, and the test checks that a block ended by a blank line arrives
 * whole and that the stream ends once q is read.
 */
package syrodor.vlab.event.parsing.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class ConsoleServerTest {

	@Test
	void blockTypedAtConsoleServerIsDequeuedBySocketReader() throws Exception {
		InputStream console = System.in;
		// Two lines and a blank line make one block. The unfinished line is followed by q rather
		// than a blank line.
		System.setIn(new ByteArrayInputStream("<a>1</a>\n<b/>\n\nunfinished\nq\n".getBytes()));
		Thread server = new Thread(() -> ConsoleServer.main(new String[0]));
		server.start();
		SocketReader reader = null;
		try {
			// The server may not be listening yet, so the connection is retried every 50 ms. The
			// test gives up after just over 100 failures, about five seconds.
			for (int tries = 0; reader == null; tries++) {
				try {
					reader = new SocketReader(null, -1);
				} catch (IOException notYetListening) {
					if (tries > 100) {
						throw notYetListening;
					}
					Thread.sleep(50);
				}
			}
			assertEquals("<a>1</a>\n<b/>\n\n", reader.dequeue());
			// the unfinished block is never sent: the server quits and the reader ends
			assertEquals(null, reader.dequeue());
			server.join(5000);
		} finally {
			// Puts the real console back even if an assert fails.
			System.setIn(console);
			if (reader != null) {
				reader.close();
			}
		}
	}
}
