/*
 * Shows a VLab panel in a Swing window and asks a curriculum servlet over HTTP for the next
 * problem name. Class loading fixes the resources base directory, and the constructor feeds paths
 * built from it to VLabAdapter's static setters before building and initializing the adapter. main
 * builds the frame, hands display to the event-dispatch thread, and copies arguments 13 to 15 into
 * static fields that requestNewProblem later reads.
 */
package syrodor.vlab.event.parsing;

import syrodor.vlab.event.parsing.util.trace;
import syrodor.vlab.stubs.VLabAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * Runs vlab in its own frame and requests new problems from the curriculum service.
 *
 */
public class SlaveVLab extends JFrame {
	/**
	 * Absolute path of the resources folder under the working directory, ending in a separator so
	 * names can be appended directly.
	 */
	private static String baseDir;

	private VLabAdapter adapter;
	private static String user_name;
	private static String school_name;
	private static String admit_code;
	private static String curriculumServiceHost = "curriculum.example";
	private static int curriculumServicePort = 8081;
	private static String tutorshopServlet = "/tutorshop/CLTutorProblem";
	private static HashSet<String> typeFilter = new HashSet<String>();
	static {
		typeFilter.add("UNKNOWNMANAGER_CREATE_UNKNOWN");
		typeFilter.add("UNKNOWNMANAGER_SET_DATA");
		typeFilter.add("WORKBENCH_FLASKS_DISCONNECT");
		typeFilter.add("GRAPHICALFLASK_BURNER_DISCONNECT");
		typeFilter.add("SCALE_DISCONNECT");
		File baseDirectory = new File("resources");
		baseDir = baseDirectory.getAbsolutePath() + File.separator;

	}
	public SlaveVLab (String[] args) {
		super("Extended VLab w/ HintPanel");
		// Paths must be set before VLabAdapter construction
		VLabAdapter.setBaseDir(baseDir);
		VLabAdapter.setImageDirPath(baseDir + "images");
		VLabAdapter.setProblemFilePath(
				baseDir + "assignments" + File.separator + "stoichiometry" + File.separator + "Oracle.xml");
		VLabAdapter.setUnknowns("u1,1,u2,1,u3,-1,u4,-1,u5,300,u6,300,u7,-300,u8,-300");
		// Command-line arguments go straight to the adapter, and init runs at once, before the
		// frame is laid out or shown.
		adapter = new VLabAdapter(args);
		adapter.init();
	}

	/**
	 * Must run on the event-dispatch thread, which main arranges with invokeLater; closing the
	 * window ends the whole JVM.
	 */
	private void createAndShowGUI() {
	    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	    //Create and set up the content pane.
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel vlab = adapter.getVLabPanel();
		contentPane.add(vlab, BorderLayout.CENTER);
		pack();
	    setVisible(true);
	}
	public static void main(String[] args) throws IOException {
		trace.setTraceLevel(6);
		final SlaveVLab slave = new SlaveVLab(args);
		//Schedule a job for the event-dispatching  thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				slave.createAndShowGUI();
			}
		});
		// With 15 or fewer arguments the three fields stay null, and requestNewProblem then sends
		// the text "null" for each.
		if (args.length > 15) {
			user_name = args[13];
			school_name = args[14];
			admit_code = args[15];
		}
	}
	/**
	 * Synchronized, so requests go out one at a time; only the first response line is read, and a
	 * missing line gives null.
	 */
	public synchronized String requestNewProblem() throws IOException {
		final String cmd = "doneNextData";
		String s = tutorshopServlet +
		"?user_guid=" + encodeParam(user_name) +
		"&school_name=" + encodeParam(school_name) +
		"&cmd=" + cmd +
		"&admit_code=" + encodeParam(admit_code);

		URL url = new URL("HTTP", curriculumServiceHost, curriculumServicePort, s);
		URLConnection conn = url.openConnection();
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String resp = br.readLine();
		br.close();
		String problemName = null;
		if (resp == null) {
			return problemName;
		}

		// get the problemName
		int problemNameIndex = -1; // init required
		int nextIndex = -1; // init required
    	// The value runs from after "problem_name=" to the next '&': for "a=1&problem_name=P7&b=2"
    	// the result is "P7". A value with no '&' after it is not taken, so null is returned.
    	if (  ((problemNameIndex = resp.indexOf("problem_name=")) >= 0) &&
    	      (nextIndex = resp.indexOf("&", problemNameIndex)) >= 0) {
    		problemName = resp.substring(problemNameIndex + "problem_name=".length(), nextIndex);
    	}

    	// get the questionFile
		nextIndex = -1;
    	if (  ((problemNameIndex = resp.indexOf("question_file=")) >= 0) &&
    	      (nextIndex = resp.indexOf("&", problemNameIndex)) >= 0) {
    		resp.substring(problemNameIndex + "question_file=".length(), nextIndex);
    	}

		return problemName;
	}
	/**
	 * Encodes a query parameter value; null stays the text "null".
	 */
	private static String encodeParam(String value) throws IOException {
		return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
	}
	/**
	 * @return the adapter
	 */
	public VLabAdapter getAdapter() {
		return adapter;
	}

}
