/*
 * Builds an internal frame with a text field that starts with the page's current title. Ok sets a
 * non-empty text as the new title and closes the frame, while Cancel and Escape close it without a
 * change. Enter fires Ok because Ok is the root pane's default button.
 */
package syrodor.vlab.workspace;

import syrodor.international.In;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Gives the user an opportunity to retitle a workspace page.
 */
@SuppressWarnings("serial")
public class RenameDialog extends IInternalFrame {

	public RenameDialog(final WorkspacePage page) {
		super(In.translate("Rename Tab"));
		final JTextField nameF = new JTextField(15);
		nameF.setText(page.getTitle());
		JButton ok = new JButton(In.translate("Ok"));
		JButton cancel = new JButton(In.translate("Cancel"));
		// Ok takes Cancel's preferred size so that both buttons are the same width.
		ok.setPreferredSize(cancel.getPreferredSize());
		// An empty title leaves the page as it is, but the dialog still closes.
		ok.addActionListener(e -> {
			if (nameF.getText().length() > 0)
				page.setTitle(nameF.getText());
			setClosed(true);
		});
		cancel.addActionListener(e -> setClosed(true));
		getRootPane().setDefaultButton(ok);
		// Escape is bound on the root pane for the whole focused window, so it works while the
		// text field has the focus.
		getRootPane().registerKeyboardAction(e -> setClosed(true),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		JPanel name = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		name.add(new ILabel(In.translate("Rename") + " \"" + page.getTitle() + "\" " + In.translate("to: ")));
		name.add(nameF);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel contents = new JPanel(new BorderLayout(0, 17));
		contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
		contents.add(name, BorderLayout.CENTER);
		contents.add(buttons, BorderLayout.SOUTH);
		setContentPane(contents);
		pack();
	}
}
