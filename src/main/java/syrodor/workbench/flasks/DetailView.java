package syrodor.workbench.flasks;

import syrodor.widgets.desktop.IDesktopComponent;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A magnified view of a flask around its pixel level, drawn by the renderer's paintDetailView in
 * a box beside the flask. The view reaches from that box to the renderer's east edge, so it also
 * marks the viewport on the flask and joins its corners to the box.
 */
public class DetailView extends IDesktopComponent {

	private FlaskRenderer renderer;

	public DetailView(FlaskRenderer renderer) {
		this.renderer = renderer;
		Dimension d = renderer.getDetailDimension();
		setDimensions(d.width + renderer.getDetailOffset() + renderer.getWidth(),
				Math.max(d.height, renderer.getHeight()));
	}

	/** The pixel level in this view's coordinates; the renderer sits centred on its east edge. */
	private int getLevel() {
		return (getHeight() - renderer.getHeight()) / 2 + renderer.getPixelLevel();
	}

	/** The top of the box: level with the viewport, but inside the view. */
	private int getBoxY() {
		int h = renderer.getDetailDimension().height;
		return Math.max(0, Math.min(getHeight() - h, getLevel() - h / 2));
	}

	/** Only the box is on the view; the flask beside it stays the renderer's. */
	public boolean contains(int x, int y) {
		Dimension d = renderer.getDetailDimension();
		return x >= 0 && x < d.width && y >= getBoxY() && y < getBoxY() + d.height;
	}

	public void paintComponent(Graphics canvas) {
		Dimension d = renderer.getDetailDimension();
		Dimension v = renderer.getViewportDimension();
		int boxY = getBoxY();
		int vX = getWidth() - (renderer.getWidth() + v.width) / 2;
		int vY = getLevel() - v.height / 2;
		Graphics box = canvas.create(0, boxY, d.width, d.height);
		box.setColor(renderer.getDesktop().getBackground());
		box.fillRect(0, 0, d.width, d.height);
		renderer.paintDetailView(box);
		box.dispose();
		canvas.setColor(renderer.getGlassColor());
		canvas.drawRect(0, boxY, d.width - 1, d.height - 1);
		canvas.drawRect(vX, vY, v.width - 1, v.height - 1);
		canvas.drawLine(d.width - 1, boxY, vX, vY);
		canvas.drawLine(d.width - 1, boxY + d.height - 1, vX, vY + v.height - 1);
	}
}
