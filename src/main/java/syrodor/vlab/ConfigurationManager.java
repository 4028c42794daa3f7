package syrodor.vlab;

import java.applet.Applet;

/**
 * Configures the lab from the command line, an applet's parameters or defaults, and loads
 * homework problems.
 */
public interface ConfigurationManager {

	public void configure(String[] args);

	public void configure(Applet applet);

	public VLabFrame getGUI();

	public void setGUI(VLabFrame gui);

	public String getUnknownString();

	public String getProblemFile();

	public String getDefaultProblemFile();

	public boolean loadProblem(String filename);

	public String getRepositoryName();

	public String getRepositoryPath();

	public boolean isChatAllowed();

	public void addConfigurationListener(ConfigurationListener listener);
}
