/*
 * Builds an internal frame that lists the problem names read from the repository index, in the
 * order getProblems returns them. Load closes the frame and has the configuration load the file
 * mapped to the selected name; Cancel only closes it.
 */
package syrodor.vlab.problems;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import syrodor.international.In;
import syrodor.vlab.ConfigurationManager;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;

/**
 * Lists the problems of the repository; the one chosen is loaded.
 */
@SuppressWarnings("serial")
public class LoadHomeworkDialog extends IInternalFrame {

	/**
	 * @throws Exception if the repository index cannot be read
	 */
	public LoadHomeworkDialog(final ConfigurationManager config) throws Exception {
		super(In.translate("Load Homework"));
		// This read comes before any component is built, so a failing index read throws out of the
		// constructor and no dialog is made.
		final Map<String, String> problems = RepositoryProblems.getProblems(config.getRepositoryPath());
		final JList<String> list = new JList<String>(new Vector<String>(problems.keySet()));
		// With an empty index nothing is selected, and Load then returns without closing.
		list.setSelectedIndex(0);
		JButton ok = new JButton(In.translate("Load"));
		JButton cancel = new JButton(In.translate("Cancel"));
		ok.setPreferredSize(cancel.getPreferredSize());
		ok.addActionListener(e -> {
			if (list.getSelectedValue() == null)
				return;
			setClosed(true);
			config.loadProblem(problems.get(list.getSelectedValue()));
		});
		cancel.addActionListener(e -> setClosed(true));
		getRootPane().setDefaultButton(ok);

		String name = config.getRepositoryName();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel contents = new JPanel(new BorderLayout(0, 11));
		contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
		// With no repository name, the heading falls back to the translated "Local Problems".
		contents.add(new ILabel(name == null ? In.translate("Local Problems") : name), BorderLayout.NORTH);
		contents.add(new JScrollPane(list), BorderLayout.CENTER);
		contents.add(buttons, BorderLayout.SOUTH);
		setContentPane(contents);
		pack();
	}
}
