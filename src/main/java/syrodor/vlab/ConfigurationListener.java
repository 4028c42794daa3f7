package syrodor.vlab;

/**
 * Told each time a ConfigurationManager's configuration changes.
 */
public interface ConfigurationListener {

	/**
	 * The event object is reused by the manager: read its type here, do not keep it.
	 */
	public void configurationChanged(ConfigurationEvent ce);
}
