package syrodor.util;

/**
 * Checks of conditions the code relies on.
 */
public class Debug {

	/** Fails with an AssertionError when the condition does not hold. */
	public static void iAssert(boolean condition) {
		if (!condition)
			throw new AssertionError();
	}
}
