/*
 * Runs the lab inside an applet. init registers the applet codebase with the image and file
 * loaders. start shows a centered splash and then builds the lab through InitializationHelper;
 * because run() is called directly, that work happens on the thread that called start. The helper
 * puts the lab's main frame on a new desktop pane and queues the swap of that pane into the
 * applet's layered pane. getSelectedItem turns the first selected workbench component into
 * XML-like text through the toXML overloads, and stop takes the lab, desktop and frame down again.
 */
package syrodor.vlab;

import syrodor.chemistry.LogicalFlask;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.storage.text.FileGrabber;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.widgets.IDesktopPane;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IProgressPanel;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.Connection;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Applet that shows a splash screen while the Virtual Lab loads and then
 * displays the lab's main frame.
 *
 */
public class VLApplet extends JApplet {
	/**
	 * Created by the initialization helper, it holds the lab's main frame and then becomes the
	 * applet's layered pane; stop clears it.
	 */
	protected IDesktopPane desktop;
	/**
	 * Filled in by createSplash, and read by createLab and the helper, so the splash must be built
	 * before the lab; it is set to null once loading completes.
	 */
	protected IProgressPanel progress;

	// Registers the applet codebase for image and file loading
	@Override 
	public void init() {
		URL codebase = getCodeBase();
		ImageLoader.registerAppletCodebase(codebase);
		FileGrabber.registerAppletCodebase(codebase);
	}

	public void start() {
		setBackground(Color.white);
		JPanel background = new JPanel();
		background.setBackground(getBackground());
		// Vertical glue above and below the splash keeps it centered vertically inside the white
		// background.
		BoxLayout layout = new BoxLayout(background, BoxLayout.Y_AXIS);
		background.setLayout(layout);
		JPanel splash = createSplash();
		background.add(Box.createVerticalGlue());
		background.add(splash);
		background.add(Box.createVerticalGlue());
		setContentPane(background);
		setVisible(true);
		// Calling run() instead of start() runs the helper on the current thread, so the lab is
		// built before start returns.
		createInitThread().run();
	}

	@Override
	public void setLayeredPane(JLayeredPane pane) {
		super.setLayeredPane(pane);
		// Re-lays out the applet after the layered pane is replaced, so the swapped-in desktop
		// gets sized and shown.
		validate();
	}

	@Override 
	public void stop() {
		setVisible(false);
		if (vLab != null) {
			vLab.shutdown();
			vLab = null;
		}
		if (desktop != null) {
			desktop.removeAll();
			desktop = null;
		}
		parentFrame.removeAll();
		parentFrame = null;
		getRootPane().removeAll();
	}

	@Override 
	public void destroy() {
	}

	/**
	 * Set by the helper once the lab and its frame exist, which is before the queued layered-pane
	 * swap has run.
	 */
	public boolean isFinishedLoading() {
		return isFinishedLoading;
	}

	// Feel free to override, if necessary:
	protected void finishedLoading() {
	}

	protected VirtualLab createLab() {
		// Passes the splash's progress panel to the lab, so this relies on createSplash having
		// already run; subclasses can override it to supply a different lab.
		return new VirtualLab(progress, this, null);
	}

	protected JPanel createSplash() {
		VLSplash splash = new VLSplash();
		progress = splash.getProgressPanel();
		return splash;
	}

	protected Thread createInitThread() {
		return new InitializationHelper();
	}

	/**
	 * Wraps the first selected component of the current workbench page in a selected_component
	 * element. Only flasks, scales and burners add inner content, and an empty selection gives an
	 * empty element. Any exception is printed and gives an empty string.
	 */
	public String getSelectedItem() {
		try {
			StringBuilder workbenchStr = null;
			if (vLab != null) {
				WorkspacePage page = vLab.getWorkspace().getSelectedPage();
				if (page instanceof WorkbenchPage) {
					Workbench workbench = ((WorkbenchPage) page).getWorkbench();
					List<IDesktopComponent> components = 
						workbench.getModel().getSelected();
					workbenchStr = 
						new StringBuilder("<selected_component>\n");
					if (components.size() > 0) {
						// Only the first selected component is serialized, even when several are
						// selected.
						IDesktopComponent component = components.get(0);
						System.out.println(component);
						if (component instanceof GraphicalFlask) {
							workbenchStr.append(
									toXML((GraphicalFlask) component)
									).append("\n");
						} else if (component instanceof Scale) {
							workbenchStr.append(
									toXML((Scale) component)).append("\n");
						} else if (component instanceof Burner) {
							workbenchStr.append(
									toXML((Burner) component)).append("\n");
						}
					}
				}
				workbenchStr.append("</selected_component>");
			}
			return workbenchStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the XML representation of the input connection object.
	 * 
	 * @param connection the connection object from the workbench
	 * @return the XML representation of the connection
	 */
	protected StringBuilder toXML(Connection connection) {
		StringBuilder conStr = new StringBuilder();
		if (connection != null) {
			conStr.append("<connection>\n");
			// The source element comes from the dependant end and the target element from the
			// independant end.
			conStr.append("<source>").append(
					connection.getDependant().getIDesktopComponentID()
					).append("</source>\n");
			conStr.append("<target>").append(
					connection.getIndependant().getIDesktopComponentID()
					).append("</target>\n");
			conStr.append("</connection>\n");
		}
		return conStr;
	}

	protected StringBuilder toXML(SpeciesNode speciesNode) {
		StringBuilder speciesStr = new StringBuilder("<species>\n");
		speciesStr.append("<id>").append(
				speciesNode.getArchetype().getId()).append("</id>\n");
		// Wrapping the name in CDATA keeps characters such as angle brackets from breaking the
		// markup.
		speciesStr.append("<name><![CDATA[").append(
				speciesNode.getArchetype().getName()
				).append("]]></name>\n");
		speciesStr.append("<moles>").append(
				speciesNode.getMoles()).append("</moles>\n");
		speciesStr.append("<mass units=\"g\">").append(
				speciesNode.getWeight()).append("</mass>\n");
		speciesStr.append("<state>").append(
				speciesNode.getArchetype().getState()
				).append("</state>\n");
		speciesStr.append("</species>");
		return speciesStr;
	}

	/**
	 * Returns the XML representation of the input Graphical Flask object.
	 * 
	 * @param graphicalFlask the graphical flask object from the workbench
	 * @return the XML representation of this component
	 */
	protected StringBuilder toXML(GraphicalFlask graphicalFlask) {
		Solution solution = graphicalFlask.getPeer();
		LogicalFlask vessel = solution.getVessel();

		StringBuilder flaskStr = new StringBuilder("<flask>\n");
		flaskStr.append("<id>").append(
				graphicalFlask.getIDesktopComponentID()
				).append("</id>\n");
		flaskStr.append("<source>").append(
				graphicalFlask.getSource()).append("</source>");
		flaskStr.append("<name><![CDATA[").append(
				solution.getName()).append("]]></name>\n");
		flaskStr.append("<temp scale=\"K\">").append(
				solution.getTemperature()).append("</temp>\n");
		flaskStr.append("<volume units=\"L\">").append(
				solution.getVolume()).append("</volume>\n");

		flaskStr.append("<vessel>\n");
		flaskStr.append("<type>").append(
				vessel.getName()).append("</type>\n");
		flaskStr.append("<volume units=\"L\">").append(
				vessel.getMaximumVolume()).append("</volume>\n");
		flaskStr.append("</vessel>\n");

		// Adds one species element per species, in the solution's index order, after the vessel
		// element.
		for(int index = 0; index < solution.getSpeciesCount(); index++){
			SpeciesNode speciesNode = solution.getSpeciesAt(index);
			flaskStr.append(toXML(speciesNode)).append("\n");
		}
		flaskStr.append("</flask>");
		return flaskStr;
	}
	
	protected StringBuilder toXML(Scale scale) {
		// The whole reading must be digits, a dot, digits and optional letters. For example,
		// "12.50g" gives 12.50 in group 1 and "g" in group 2. A reading such as "12g" does not
		// match, and then the reading element is left out.
		Pattern regex = Pattern.compile("([0-9]+\\.[0-9]+)([a-zA-Z]*)");
		Matcher matcher = regex.matcher(
				scale.getBalance().getReading());

		StringBuilder scaleStr = new StringBuilder("<scale>\n");
		scaleStr.append("<id>").append(
				scale.getIDesktopComponentID()).append("</id>\n");
		if (matcher.matches()) {
			scaleStr.append("<reading units=\"").append(
					matcher.group(2)).append("\">");
			scaleStr.append(matcher.group(1)).append("</reading>\n");
		}        
		scaleStr.append("</scale>");
		return scaleStr;

	}

	protected StringBuilder toXML(Burner burner) {
		StringBuilder burnerStr = new StringBuilder("<burner>\n");
		burnerStr.append("<id>").append(
				burner.getIDesktopComponentID()).append("</id>\n");

		// Fixed symbols so the rounded text always parses back as a double
		DecimalFormat format = new DecimalFormat("#.##",
				DecimalFormatSymbols.getInstance(Locale.US));
		double bunsenPower = burner.getBunsenPower();
		// Rounds to at most two decimals by formatting and parsing back. For example, 3.14159
		// becomes "3.14" and then 3.14, and 2.0 formats as "2" but is appended as 2.0.
		bunsenPower = Double.valueOf(format.format(bunsenPower));
			burnerStr.append("<reading units=\"kJ/s\">" + bunsenPower + "</reading>");
		burnerStr.append("</burner>");
		return burnerStr;

	}
	
	private class InitializationHelper extends Thread {
		@Override
		public void run() {
			VLApplet applet = VLApplet.this;
			vLab = createLab();
			// The lab's main frame is sized to the applet so that it fills the desktop pane it is
			// added to.
			parentFrame = vLab.getMainFrame();
			parentFrame.setPreferredSize(applet.getSize());
			parentFrame.setSize(applet.getSize());
			desktop = new IDesktopPane();
			desktop.setBackground(applet.getBackground());
			// Finishes the splash progress bar; the reference is then dropped because the splash
			// is not used again.
			progress.incrementProgressEntirely();
			progress = null;
			applet.isFinishedLoading = true;
			parentFrame.setVisible(true);
            desktop.add(parentFrame);
            // Queues the layered-pane swap and the finishedLoading hook on the event dispatch
            // thread; the Thread object is used only as a Runnable there.
            SwingUtilities.invokeLater(new Thread() {
            	@Override
            	 public void run() {
            		setLayeredPane(desktop);
            		finishedLoading();
            	}
            });
		}
	}

	protected boolean isFinishedLoading = false; 

	protected VirtualLab vLab;
	IInternalFrame parentFrame;

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	boolean loadHomeworkActionEnabled = true;
}
