package syrodor.widgets.desktop;

/**
 * An invisible spacer that keeps room between the children of a composite.
 */
public class IDFiller extends IDesktopComponent {

	public IDFiller(int width, int height) {
		setDimensions(width, height);
	}
}
