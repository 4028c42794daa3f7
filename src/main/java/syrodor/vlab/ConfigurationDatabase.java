package syrodor.vlab;

import java.util.Properties;

/**
 * Settings of the loaded problem, shared by the parts of the lab that read them.
 */
public class ConfigurationDatabase {

	private static final Properties properties = new Properties();

	/** Forgets every setting. */
	public static void reset() {
		properties.clear();
	}

	/** Sets a value; a null value leaves the key absent. */
	public static void set_Properties(String key, String value) {
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
	}

	public static Properties get_Properties() {
		return properties;
	}
}
