package syrodor.realm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The realms of the loaded problem, by name: each REALM element's attributes with the problem's
 * "prefix".
 */
public class RealmManager {

	protected static final Map<String, Properties> realms = new LinkedHashMap<String, Properties>();

	public static void loadRealm(Properties p) {
		realms.put(p.getProperty("name"), p);
	}

	public static void unloadAll() {
		realms.clear();
	}
}
