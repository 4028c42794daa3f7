package syrodor.vlab.stubs;

import syrodor.storage.text.FileGrabber;
import syrodor.vlab.VLabFrame;
import syrodor.vlab.VirtualLab;
import syrodor.widgets.IDesktopPane;
import syrodor.widgets.IProgressPanel;
import syrodor.widgets.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * The applet's lab in a panel, for a program of its own. It is configured from the command line;
 * the problem file and unknowns set here are taken unless the command line gives its own (-p, -u).
 * Files are read under the base dir, images ("images/...") beside the image dir.
 */
public class VLabAdapter {

	private static String baseDir;
	private static String imageDirPath;
	private static String problemFilePath;
	private static String unknowns;

	private final String[] args;
	private JPanel vlabPanel;

	public static void setBaseDir(String dir) {
		baseDir = dir;
	}

	public static void setImageDirPath(String path) {
		imageDirPath = path;
	}

	public static void setProblemFilePath(String path) {
		problemFilePath = path;
	}

	/** @param data "name,value,name,value..." as given with -u */
	public static void setUnknowns(String data) {
		unknowns = data;
	}

	public VLabAdapter(String[] args) {
		// Later switches win in DefaultConfigurationManager.configure(String[]), so these go first.
		List<String> all = new ArrayList<String>();
		if (problemFilePath != null)
			Collections.addAll(all, "-p", problemFilePath);
		if (unknowns != null)
			Collections.addAll(all, "-u", unknowns);
		Collections.addAll(all, args);
		this.args = all.toArray(new String[0]);
	}

	/**
	 * Builds the lab and loads its problem; its main frame fills the panel.
	 */
	public void init() {
		try {
			FileGrabber.registerAppletCodebase(new File(baseDir).toURI().toURL());
			ImageLoader.registerAppletCodebase(
					new File(imageDirPath).getAbsoluteFile().getParentFile().toURI().toURL());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		VirtualLab lab = new VirtualLab(new IProgressPanel(""), null, args);
		VLabFrame frame = lab.getMainFrame();
		IDesktopPane desktop = new IDesktopPane();
		desktop.add(frame);
		frame.setVisible(true);
		try {
			frame.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
		vlabPanel = new JPanel(new BorderLayout());
		vlabPanel.add(desktop, BorderLayout.CENTER);
		// The applet's size in resources/vlab.jnlp
		vlabPanel.setPreferredSize(new Dimension(1000, 700));
	}

	public JPanel getVLabPanel() {
		return vlabPanel;
	}
}
