/*
 * Drives the loggers through an ActionManager, workspace and configuration manager built anew for
 * each test. One test lets a lab run write each format to a file. Others check, on loopback
 * servers, what the xml and OLI loggers send. The last checks the refusal of an unknown format on
 * System.err.
 */
package syrodor.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.sun.net.httpserver.HttpServer;

import edu.cmu.oli.log.client.RemoteDiskLogger;
import edu.cmu.oli.log.client.SessionLog;

import syrodor.actions.ActionManager;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.FlaskFactory.FlaskType;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.Solution;
import syrodor.vlab.DefaultConfigurationManager;
import syrodor.vlab.workspace.DefaultWorkspaceModel;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchModel;
import syrodor.workbench.flasks.GraphicalFlask;

class LoggersTest {

	/**
	 * These are instance fields, and JUnit makes a new test instance per test method by default,
	 * so no test sees another's manager or workspace.
	 */
	private final ActionManager actions = new ActionManager();
	private final DefaultWorkspaceModel workspace = new DefaultWorkspaceModel(actions);
	private final DefaultConfigurationManager manager = new DefaultConfigurationManager(workspace, null, null, null, actions, null);

	@BeforeAll
	static void loadDefaultKnowledgebase() {
		Properties p = new Properties();
		p.setProperty("prefix", "resources/");
		p.setProperty("reactions", "knowledgebase/default.xml");
		KnowledgebaseManager.loadKnowledgebase(p);
	}

	private GraphicalFlask flask(Workbench wb, String name, double t, FlaskType type) {
		return wb.add(new Solution(name, name, t, 0.1, new Vector<>(), FlaskFactory.getFlask(type), false), type);
	}

	/** A workbench added, two flasks put on it, one poured into the other and relabelled. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"human | \\S+ \\S+ SOLUTION_RELABEL, Foam Cup \\d+ \"water\" \\(298.15 K, 0.07 L, H2O[^)]*\\): old_name=water; new_name=Coffee",
		"xml | <vlab_event user='ann' session='s1' time='[^']+'><action>SOLUTION_RELABEL</action><flask sel_id='0' id='\\d+' type='Foam Cup' name='water' T='298.15' V='0.07' contents='H2O[^']*'/><input>old_name=water; new_name=Coffee</input></vlab_event>",
		"oli | .*<event_descriptor><action>SOLUTION_RELABEL</action><selection>sel_id=0; id=\\d+; type=Foam Cup; name=water; T=298.15; V=0.07; contents=H2O[^<]*</selection><input>old_name=water; new_name=Coffee</input></event_descriptor>.*" })
	void eachFormatIsWrittenToTheFileAsTheLabChanges(String format, String relabelled, @TempDir Path dir) throws Exception {
		LogDestination file = new LocalFileLogDestination(dir.resolve("vlab.log").toString());
		// The logger object is not kept, so the lines in the file come only from what its
		// constructor hooks up.
		if (format.equals("human"))
			new HumanReadableLogger(workspace, actions, manager, file);
		else if (format.equals("xml"))
			new XMLLogger("ann", "s1", workspace, actions, manager, file);
		else
			new OLILogger("ann", "s1", "cm1", "tok", workspace, actions, manager, file);
		Workbench wb = new Workbench(new WorkbenchModel(), workspace, actions);
		workspace.add(wb);
		GraphicalFlask cup = flask(wb, "water", 298.15, FlaskType.FOAM_CUP);
		// The tea takes 0.03 from the cup, which leaves the 0.07 that the relabel line expects for
		// the cup.
		flask(wb, "tea", 350, FlaskType.BEAKER_600).getPeer().mix(cup.getPeer(), 0.03);
		cup.getPeer().setName("Coffee");

		List<String> lines = Files.readAllLines(dir.resolve("vlab.log"));
		// The regex cuts each line down to its action name, whether the name follows two words at
		// the start (human) or sits in an action tag (xml, oli). Each flask shows as a select
		// followed by an add.
		assertEquals(List.of("WORKBENCH_SELECT_FLASK", "WORKBENCH_ADD_COMPONENT", "WORKBENCH_SELECT_FLASK",
				"WORKBENCH_ADD_COMPONENT", "SOLUTION_MIX", "SOLUTION_RELABEL"),
				lines.stream().map(l -> l.replaceAll(".*?(?:^\\S+ \\S+ |<action>)([A-Z_]+).*", "$1")).toList());
		// The result id must equal the recipient id: \2 refers back to the recipient group, and \b
		// keeps a longer id from matching.
		assertTrue(lines.get(4).matches(".*V=0.03; source=(\\d+); recipient=(\\d+); result=\\2\\b.*"), lines.get(4));
		assertTrue(lines.get(5).matches(relabelled), lines.get(5));
	}

	@Test
	void theAppletsOliAndRemoteLoggingReachTheirServices() throws Exception {
		List<String> received = new Vector<>();
		// Port 0 lets the system choose a free port. The handler records the method, the path and
		// the decoded body, or the query when the body is empty, so GET and POST requests read
		// alike.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			received.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
					+ URLDecoder.decode(body.isEmpty() ? ex.getRequestURI().getRawQuery() : body, StandardCharsets.UTF_8));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		URL codebase = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), server.getAddress().getPort(), "/vlab/");
		// Parameters ask for xml remote logging and OLI database logging, with a user id outside
		// ASCII so the decoded text shows whether its encoding came through.
		Map<String, String> params = Map.of("userID", "Zoë", "sessionID", "s1", "authToken", "tok",
				"remoteLogging", "true", "remoteLoggingFormat", "xml",
				"oliDatabase", "true", "databaseLoggingFormat", "oli", "log_service_url", codebase + "log/server");
		Applet applet = new Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codebase; }
			public URL getCodeBase() { return codebase; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		try {
			// The server is stopped in finally even if configure throws, so the requests checked
			// below must have arrived before configure returns.
			manager.configure(applet);
		} finally {
			server.stop(0);
		}
		// each logger heard the unknowns set, then the lab's start: the xml one GETs, the oli one POSTs
		assertEquals(4, received.size());
		assertTrue(received.get(2).matches("GET /vlab/tracer.php l=<vlab_event user='Zoë' session='s1' time='[^']+'>"
				+ "<action>VLAB_INIT</action><input>version=2.0.0</input></vlab_event>"), received.get(2));
		assertTrue(received.get(3).matches("(?s)POST /vlab/log/server <\\?xml.*\n<log_action auth_token=\"tok\" session_id=\"s1\" user_guid=\"Zoë\" "
				+ ".* action_id=\"1\" source_id=\"SYRODOR_VLAB\" .*<action>VLAB_INIT</action>.*</log_action>\n"), received.get(3));
	}

	/** The OLI disk logger on a Java whose version is its major number alone: the post is made and its answer closed. */
	@Test
	void theDiskLoggerPostsTheSessionAndClosesTheAnswer() throws Exception {
		// The property is shared by the whole JVM, so the real version is put back in finally.
		String version = System.getProperty("java.version");
		System.setProperty("java.version", "21");
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RemoteDiskLogger logger = new RemoteDiskLogger(new URL("http", server.getInetAddress().getHostAddress(),
					server.getLocalPort(), "/vlab/"), "UTF-8");
			SessionLog session = new SessionLog("tok", "s1", "ann", new Date(), "UTC", "c1", "t1", "a1", "x");
			// logSessionLog waits for the answer, so it runs on its own thread while this thread
			// accepts, reads the request line and replies. The socket timeout keeps accept from
			// waiting forever.
			FutureTask<Boolean> sent = new FutureTask<>(() -> logger.logSessionLog(session));
			new Thread(sent).start();
			server.setSoTimeout(5000);
			try (Socket client = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				String request = URLDecoder.decode(in.readLine(), StandardCharsets.UTF_8);
				// The answer must be written before sent.get(), or both sides would wait on each
				// other.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes());
				assertTrue(sent.get());
				assertTrue(request.matches("GET /vlab/tracer.php\\?l=<\\?xml[^>]*><log_session_start auth_token=\"tok\" .*/> HTTP/1.1"), request);
				client.setSoTimeout(5000);
				// The end of the stream comes only when the logger closes the connection. The
				// five-second timeout turns a connection left open into an exception rather than a
				// hang.
				while (in.readLine() != null)
					; // the rest of the request, then the end of the stream once the logger closes the answer
			}
		} finally {
			System.setProperty("java.version", version);
		}
	}

	@Test
	void anUnknownFormatIsRefused() {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The buffer autoflushes, and the real stream is put back in finally.
		System.setErr(new PrintStream(printed, true));
		try {
			// full, given after -lcf, is the logging format that the message below refuses.
			manager.configure(new String[] { "-lc", "-lcf", "full" });
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("DefaultConfiguration: logging format full is not valid. Use \"human\" or \"xml\"."));
	}
}
