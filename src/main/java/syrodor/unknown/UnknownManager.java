package syrodor.unknown;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The values of a problem's unknowns (amounts the student has to find). The given data, if any,
 * fixes them; an unknown it does not name is drawn once per problem.
 */
public class UnknownManager {

	private static final Map<String, Double> given = new HashMap<>();
	private static final Map<String, Double> drawn = new HashMap<>();
	private static final Random random = new Random();

	/** data: "name,value,name,value..."; null gives none. */
	public static void setUnknownsGivenData(String data) {
		given.clear();
		if (data == null)
			return;
		String[] parts = data.split(",");
		for (int i = 0; i + 1 < parts.length; i += 2)
			given.put(parts[i].trim(), Double.valueOf(parts[i + 1].trim()));
	}

	/** Forgets the values drawn for the last problem. */
	public static void reset() {
		drawn.clear();
	}

	/** The given value of the unknown, else the one drawn for this problem between min and max. */
	public static double getValue(String name, double min, double max) {
		if (given.containsKey(name))
			return given.get(name);
		return drawn.computeIfAbsent(name, n -> min + random.nextDouble() * (max - min));
	}
}
