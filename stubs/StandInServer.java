/*
 * StandInServer: the project's one stand-in server, own code, for trying the lab on this machine.
 * It stands in for the outside services the lab talks to, listens on loopback only, answers 200
 * and prints what it receives, decoded:
 * - the OLI log service: a POST of log_session_start / log_action documents, at any path (give
 *   the lab -oliLogURL http://localhost:8081/log/server, or the applet parameter log_service_url);
 * - the applet host's remote logging script: a GET of .../tracer.php?l=<message>;
 * - the curriculum service: /tutorshop/CLTutorProblem?user_guid=..&cmd=doneNextData answers the
 *   user's next problem of a repository index (problem_name=..&question_file=..&), none after the last.
 * Start: java stubs/StandInServer.java [port [index]]   (port 8081, resources/assignments/index.xml)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** The curriculum service's problems, and how many each user has been given. */
	static String index = "resources/assignments/index.xml";
	static final Map<String, Integer> given = new HashMap<>();

	public static void main(String[] args) throws IOException {
		if (args.length > 1)
			index = args[1];
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("StandInServer listening on http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Starts the server on the loopback port with one context per service; stop() ends it. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StandInServer::logging);
		server.createContext("/tutorshop/CLTutorProblem", StandInServer::curriculum);
		server.start();
		return server;
	}

	/** The OLI log service (any POST) and the remote logging script (GET of tracer.php). */
	static void logging(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("POST"))
			oliLog(ex);
		else if (ex.getRequestURI().getPath().endsWith("/tracer.php") && ex.getRequestURI().getRawQuery() != null)
			tracer(ex);
		else {
			System.out.println("not served: " + ex.getRequestMethod() + " " + ex.getRequestURI());
			answer(ex, 404, "");
		}
	}

	/** Prints each log_* element of the document with its attributes, then its URL-decoded text. */
	static void oliLog(HttpExchange ex) throws IOException {
		String doc = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println("OLI log service: POST " + ex.getRequestURI());
		Matcher tag = Pattern.compile("<(log_\\w+)([^>]*?)/?>").matcher(doc);
		while (tag.find())
			System.out.println("  " + tag.group(1) + tag.group(2));
		Matcher text = Pattern.compile("(?<=>)([^<]+)</(log_\\w+)>").matcher(doc);
		while (text.find())
			System.out.println("  " + text.group(2) + " text: " + URLDecoder.decode(text.group(1), StandardCharsets.UTF_8));
		answer(ex, 200, "");
	}

	/** Prints the message after "l=", URL-decoded. */
	static void tracer(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		System.out.println("remote logging: GET " + ex.getRequestURI().getPath());
		System.out.println("  " + URLDecoder.decode(query.startsWith("l=") ? query.substring(2) : query, StandardCharsets.UTF_8));
		answer(ex, 200, "");
	}

	/** cmd=doneNextData: the user's next PROBLEM (name, file) of the index; nothing after the last. */
	static void curriculum(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&"))
			q.put(p.replaceFirst("=.*", ""), URLDecoder.decode(p.replaceFirst("^[^=]*=?", ""), StandardCharsets.UTF_8));
		System.out.println("curriculum service: GET " + ex.getRequestURI().getPath() + " " + q);
		if (!"doneNextData".equals(q.get("cmd"))) {
			answer(ex, 404, "");
			return;
		}
		Matcher problem = Pattern.compile("<PROBLEM\\s[^>]*name=\"([^\"]*)\"[^>]*file=\"([^\"]*)\"")
				.matcher(Files.readString(Path.of(index)));
		boolean found = true;
		for (int n = given.merge(q.get("user_guid"), 1, Integer::sum); n > 0 && found; n--)
			found = problem.find();
		String next = found ? "problem_name=" + problem.group(1) + "&question_file=" + problem.group(2) + "&" : "";
		System.out.println("  next: " + next);
		answer(ex, 200, next);
	}

	static void answer(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
