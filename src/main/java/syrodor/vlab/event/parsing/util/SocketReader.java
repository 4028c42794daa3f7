package syrodor.vlab.event.parsing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * Utility to read lines sent by SocketWriter (strings having no embedded CR or LF bytes),
 * or simple text blocks (any kind of data terminated by eos constant).
 */
@SuppressWarnings("serial")
public class SocketReader extends LinkedList<String> implements Runnable {

    public static final int DEFAULT_PORT = 1502;
    public static final String LOCALHOST = "localhost";
    
	/**
	 * The inSock member variable and the following outStream member variable
	 * are used together, as a bi-directional socket (or more precisely, a set
	 * of two uni-directional socket wrapper classes.
	 */
	private Socket inSock; // input (messages from vlab)
	/**
	 * The default of 0 matches the NUL terminator that ConsoleServer writes.
	 */
	private int eom = 0; // int to indicate end of message. A negative value means read to EOF

	/**
	 * The following is the outlet connected to the vlab process
	 */
	private PrintWriter outStream = null; // output to the same peer
	/* The listener member is used for asynchronous reading (restricted to one connection).
	 */
	private Thread listener = null;
	private boolean stopping = false;
	private String host = LOCALHOST;
	private int port = DEFAULT_PORT;
	private static final String usageMsg =
		"Usage:\n" +
		"  java util.SocketReader [host={DNSname}] [port={portNumber}]\n" +
	    "where--\n" +
	    "  {DNSname} is the name of the remote computer (default is " + LOCALHOST + ")\n" +
	    "  {portNumber} is the TCP port number of the remote program {default is " +
	         DEFAULT_PORT + ")\n";
	/**
	 * Connect to the default host and port.
	 * @throws IOException
	 */
	public SocketReader() throws IOException {
		// Null and -1 select LOCALHOST and DEFAULT_PORT, then connect.
		this(null, -1);
	}
	/**
	 * Starts no listener and creates no output writer. The caller must run this object as a
	 * thread, and send needs the host/port constructor.
	 */
	public SocketReader(
		Socket inSock
		) {
		this.inSock = inSock;
		// disclaimer: the socket may be passive at this point
	}
	/**
	 * Connect to a remote program and start listening. Null or empty host and
	 * a non-positive port select the defaults.
	 * @param host String representation of host IP address. 
	 * Use SocketReader.LOCALHOST (default) for a program running on the same computer.
	 * @param port
	 * @throws IOException
	 */
	public SocketReader(
		// these arguments should be the same as the host and port called by SocketWriter
		String host,
		int port
		) throws IOException {
		if (null != host && host.length() > 0) {
			this.host = host;
		}
		if (port > 0) {
			this.port = port;
		}
		InetAddress addr = null;
		// Matched case-insensitively, and resolved with getLocalHost, which returns the machine's
		// own address.
		if (LOCALHOST.equalsIgnoreCase(this.host)) {
			addr = InetAddress.getLocalHost();
		} else {
			addr = InetAddress.getByName(this.host);
		}
		inSock = new Socket(addr, this.port); // may block on network (other than localhost)
		// The listener only reads inSock, so it may start before the writer exists.
		listener = new Thread(this);
		listener.start();
		outStream = new PrintWriter(inSock.getOutputStream(), false);
		trace.out("sp", "SocketReader(" + this.host + "," + this.port + ") sock=" + inSock);
	}
	/**
	 * checkError also flushes, and that is what pushes the message out. On error the reader closes
	 * itself and returns false.
	 */
	public boolean send(String s) {
		outStream.write(s);
		if (eom > -1) {
			outStream.write(eom);
		}
		boolean outputError = outStream.checkError();
		if (outputError) {
			// no further output here is likely to be useful, hence "silent death"
			close(); // this method wraps outStream.close()
		}
		return !outputError;
	}
	/**
	 * While the listener runs, this only stops it and closes output. Closing the socket's output
	 * stream also closes the socket, which ends the listener's blocked read. The listener then
	 * calls close again with listener null, which releases inSock.
	 */
	public synchronized void close() {
		if (null != listener) {
			stopListener();
		}
		if (null != outStream) {
		    outStream.close();
		    outStream = null;
		}
		/*   following test is awkward, but it requires that
		 *   both listener and outStream be null before the socket
		 *   will be closed. It is somewhat ironic to close the input socket when
		 *   no one is listening.
		 */
		if (null == listener && null != inSock) {
			try {
				inSock.close();
			} catch (IOException ioe) {
				// silently cease to care anymore
			}
			inSock = null;
		}
	}
	public boolean isConnected() {
		if (null == inSock) {
			return false;
		}
		return inSock.isConnected();
	}
	/**
	 * The flag is only checked between messages, and interrupt does not break a blocked socket
	 * read.
	 */
	synchronized void stopListener() {
		stopping = true;
		listener.interrupt();
	}
	private synchronized boolean isStopping() {
		return stopping;
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		BufferedReader inStream = null;
		try {
			InputStreamReader isr = new InputStreamReader(inSock.getInputStream());
			inStream = new BufferedReader(isr);
			trace.out("sp", "inSock=" + inSock + " inStream=" + inStream);
			while (!isStopping()) {
				// A non-negative eom splits the stream into messages. A negative eom reads to EOF
				// as one message.
				String msg = eom >= 0 ? readToEom(inStream, eom) : readAll(inStream);
				trace.out("sp", "listener received:\n" + msg);
				// An empty result means EOF, and also means an empty block between two
				// terminators. Either one ends listening.
				if (msg.length() < 1) {
					break;
				}
				enqueue(msg);
			}
		} catch (Exception e) {
			// ordinarily an IOException like "Stream closed", or "Socket is closed"
			e.printStackTrace();
		}
		enqueue(null); // null tells dequeue callers that no more messages will come
		// Clearing listener under the lock lets the following close() release the socket.
		synchronized (this) {
			if (null != inStream) {
				try {
					inStream.close();
				} catch (IOException ioe) {
					// silently cease to care anymore
				}
				inStream = null;
			}
			listener = null;
		}
		close(); // caller should also provide a way to synchronously close this object
	}
	/**
	 * Reads to EOM or EOF and returns the characters read before it.
	 */
	public static String readToEom(Reader rdr, int eom) throws IOException {
		StringWriter result = new StringWriter(4096); // short messages expected
		int count = 0, c;
		// EOF before the terminator returns what was read so far. EOF with nothing read returns
		// "".
		while (0 <= (c = rdr.read())) {
			if (c == eom) {
				break;
			}
			count++;
			if (c == '\r') {
				trace.out("sp", "CR return is found at offset " + count);
			}
			result.write(c);
		}
		trace.out("sp", "readToEom(" + eom + "): " + result);
		return result.toString();
	}
	public static String readAll(Reader rdr) throws IOException {
		StringWriter result = new StringWriter(4096); // short messages expected
		char[] cbuf = new char[4096];
		int len;
		while (0 <= (len = rdr.read(cbuf, 0, cbuf.length))) {
			result.write(cbuf, 0, len);
		}
		return result.toString();
	}
	/**
	 * Wait for the reception of a message, or the termination of the input
	 * stream, or the receiver thread being stopped. Caller should test for
	 * the first two conditions (or not at all), since there is nothing the
	 * caller can usefully do about the last possibility. The caller should
	 * call <code>close()</code> when a null result is received.
	 * @return received String, or null if no more strings will be received
	 */
	public synchronized String dequeue() {
		// An interrupt is only printed and waiting resumes. Once the null end marker has been
		// taken, a further call waits unless more is queued.
		while (isEmpty()) {
			try {
				wait();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		return removeFirst();
	}
	private synchronized int enqueue(String msg) {
		addLast(msg);
		int result = size();
		// Wakes every waiting dequeue caller.
		notifyAll();
		return result;
	}
	/**
	 * @return the eom
	 */
	public int getEom() {
		return eom;
	}
	/**
	 * @param eom the eom to set
	 */
	public void setEom(int eom) {
		this.eom = eom;
	}
	/**
	 * Connect to the remote program (default port number 1502) or the
	 * port and host address specified by command line, and display the
	 * messages received from it. The socket is (must be) closed upon
	 * receiving a null string.
	 * @param args - optional host={DNSname} and port={portNumber}
	 */
	public static void main(String[] args) {
		String host = null;
		int port = -1;
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("host=")) {
				host = args[i].substring("host=".length());
			}
			else if (args[i].startsWith("port=")) {
				// A non-numeric port throws NumberFormatException, which is not caught here.
				port = Integer.parseInt(args[i].substring("port=".length()));
			}
			else {
				System.err.println("Unexpected argument " + args[i] + ". " + usageMsg);
				return;
			}
		}
		final SocketReader sr;
		try {
			sr = new SocketReader(host, port);
		} catch (IOException ioe) {
			System.err.println(
				"Error creating instance: " + ioe + ": " + usageMsg);
			ioe.printStackTrace();
			return;
		}
		try {
			// Blocks main until the console loop ends. Messages received meanwhile stay queued and
			// are printed afterwards.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run() {
					BufferedReader rdr = new BufferedReader(
						new InputStreamReader(System.in));
					String line = null;
					System.out.println("\nSocketReader: enter \"q\" to quit...\n");
					try {
						do {
							line = rdr.readLine();
						} while (!"q".equalsIgnoreCase(line) && sr.isConnected());
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
					sr.close();
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		String s;
		// Stops at the null that the listener queues when it finishes after close.
		while (null != (s = sr.dequeue())) {
			System.out.println(s);
			System.out.println();
		}
	}
}
