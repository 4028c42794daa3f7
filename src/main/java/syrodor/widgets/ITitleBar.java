package syrodor.widgets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A bar with a title on the left; components added to it go to the right.
 */
public class ITitleBar extends JPanel {

	private JLabel title = new JLabel();

	public ITitleBar() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		title.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		add(title);
		add(Box.createHorizontalGlue());
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** The bar takes the theme's primary colour. */
	@Override
	public void updateUI() {
		super.updateUI();
		setBackground(MetalLookAndFeel.getPrimaryControl());
	}
}
