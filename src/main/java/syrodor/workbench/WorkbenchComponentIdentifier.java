package syrodor.workbench;

/**
 * Hands out the IDs of new workbench components: "1", "2" and so on, from 1 again after a reset
 * (a newly loaded problem).
 */
public class WorkbenchComponentIdentifier {

	private static int last = 0;

	public static synchronized String getNewID() {
		return Integer.toString(++last);
	}

	public static synchronized void reset() {
		last = 0;
	}
}
