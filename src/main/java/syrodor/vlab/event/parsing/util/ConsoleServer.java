package syrodor.vlab.event.parsing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A test peer for SocketReader that sends blocks typed at the console.
 */
public class ConsoleServer {

	private ServerSocket ssock;
	private int port = SocketReader.DEFAULT_PORT;
	private SocketReader listener; // receive input (messages) from remote console
	/**
	 * 0 ends each block with a NUL char, the terminator SocketReader expects by default. A
	 * negative value sends no terminator.
	 */
	private int eom = 0;

	/**
	 * Accepts one connection and sends console input to it, block by block,
	 * until "q" is entered on the console.
	 * @throws IOException
	 */
	public ConsoleServer() throws IOException {
		ssock = new ServerSocket(port);
		// Blocks until one client connects. The whole session then runs inside the constructor.
		Socket sock = ssock.accept();
		listener = new SocketReader(sock);
		new Thread(listener).start();
		PrintWriter pw = new PrintWriter(sock.getOutputStream(), false);
		BufferedReader rdr = new BufferedReader(new InputStreamReader(System.in));
		StringBuffer sb = new StringBuffer();
		// Stops at console EOF or "q". isConnected stays true once connected, so a peer closing
		// the socket does not end this loop. Text not yet ended by a blank line is never sent.
		for (String line = rdr.readLine();
		     null != line && !"q".equals(line) && sock.isConnected();
		     line = rdr.readLine()) {
			// The newline is appended first, so each block ends with the blank line's "\n".
			sb.append(line).append("\n");
			if (line.length() <= 0) {
				// empty line ends one data block
				pw.print(sb.toString());
				if (eom > -1) {
					pw.write(eom);
				}
				pw.flush();
				sb.delete(0, sb.length());
			}
		}
		rdr.close();
		listener.close();
		sock.close();
		ssock.close();
	}

	/**
	 * Sends XML from console terminated by empty line to the communication peer.
	 * @param args - not used
	 */
	public static void main(String[] args) {
		try {
			new ConsoleServer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
