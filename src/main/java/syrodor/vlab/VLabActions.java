/*
 * Registers the lab's menu actions, each as a Runnable that register wraps in an Action named with
 * a translated label. The flask actions read the selection when they run, through a
 * SelectedSolution whose callback, update, switches Store, Rename and Show Thermal Properties on
 * or off together. ThermalDialog edits its solution in place.
 */
package syrodor.vlab;

import syrodor.actions.Action;
import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.vlab.viewer.SelectedSolution;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;
import syrodor.widgets.IMessageDialog;
import syrodor.workbench.RenameDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The lab's own actions that the menus show: Exit, About, Load Homework, Retrieve Item (the item
 * selected in the stockroom), and Store Item, Rename Item and Show Thermal Properties, which act on
 * the flask selected alone on the current workbench and are enabled only while there is one.
 */
class VLabActions {

	private final VirtualLab lab;
	private final VLabFrame frame;
	private final ActionManager actionManager;
	private final SelectedSolution selection;

	VLabActions(final VirtualLab lab, final VLabFrame frame) {
		this.lab = lab;
		this.frame = frame;
		actionManager = lab.actionManager;
		register(DefaultActionName.EXIT, "Exit", () -> {
			lab.shutdown();
			// Outside an applet the lab is the program, which ends with it.
			if (!lab.isApplet)
				System.exit(0);
		});
		register(DefaultActionName.ABOUT_DIALOG, "About...", () -> frame.add(new IMessageDialog(
				"Virtual Chemistry Lab\nVersion: " + VirtualLab.getVersionString(),
				In.translate("About")), true));
		register(DefaultActionName.LOAD_HOMEWORK_DIALOG, "Load Homework...", () -> {
			try {
				// Building the dialog can throw, e.g. when the homework list cannot be read; the
				// error is shown in a message dialog and printed, and the action returns normally.
				frame.add(new LoadHomeworkDialog(lab.config), true);
			} catch (Exception e) {
				frame.add(new IMessageDialog("Could not read the list of homework problems!",
						In.translate("Error")), true);
				e.printStackTrace();
			}
		});
		// StockroomPanel.retrieveSelected ignores an empty selection and folders, so no check is
		// needed here.
		register(DefaultActionName.RETRIEVE_ITEM, "Retrieve Item", () -> frame.getStockroom().retrieveSelected());
		register(DefaultActionName.STORE_ITEM, "Store Item", () -> {
			// Repeats the enabled rule, so the action does nothing when no flask is selected
			// alone; store keeps a clone, so later changes in the flask leave the stored item as
			// it was.
			if (getSelectedSolution() != null)
				lab.stockroomModel.store(getSelectedSolution());
		});
		register(DefaultActionName.RENAME_ITEM_DIALOG, "Rename Item...", () -> {
			if (getSelectedSolution() != null)
				frame.addModalInternalFrame(new RenameDialog(getSelectedSolution()));
		});
		register(DefaultActionName.SHOW_THERMAL_PROPS, "Show Thermal Properties...", () -> {
			if (getSelectedSolution() != null)
				frame.addModalInternalFrame(new ThermalDialog(getSelectedSolution()));
		});
		// Made after the three flask actions are registered, since update looks up their facades;
		// each selection change then reaches update.
		selection = new SelectedSolution(lab.workspaceModel, this::update);
		// Brings the enabled state into line with the selection there is now, before any change
		// has been seen.
		selection.update();
	}

	private void register(DefaultActionName name, String label, final Runnable job) {
		actionManager.setAction(name, new Action(name, actionManager) {
			public Map<String, Object> doAction(ActionEvent e) {
				job.run();
				return Collections.emptyMap();
			}
		});
		actionManager.getActionFacade(name).setName(In.translate(label));
	}

	/**
	 * @return the solution of the flask selected alone on the current workbench, or null
	 */
	Solution getSelectedSolution() {
		return selection.getSolution();
	}

	/**
	 * A null solution means no flask is selected alone, which disables all three; any solution
	 * enables all three.
	 */
	private void update(Solution selected) {
		boolean flask = selected != null;
		actionManager.getActionFacade(DefaultActionName.RENAME_ITEM_DIALOG).setEnabled(flask);
		actionManager.getActionFacade(DefaultActionName.SHOW_THERMAL_PROPS).setEnabled(flask);
		actionManager.getActionFacade(DefaultActionName.STORE_ITEM).setEnabled(flask);
	}

	/**
	 * Shows a solution's temperature and insulation and sets them.
	 */
	@SuppressWarnings("serial")
	static class ThermalDialog extends IInternalFrame {

		ThermalDialog(final Solution solution) {
			super(In.translate("Thermal Properties"));
			// Shows the current value as Double.toString writes it, e.g. 298.15 for a solution
			// fresh from a realm file.
			final JTextField temperatureF = new JTextField(Double.toString(solution.getTemperature()), 10);
			final JCheckBox insulatedC = new JCheckBox(In.translate("Insulated"), solution.getInsulated());
			JButton ok = new JButton(In.translate("Ok"));
			JButton cancel = new JButton(In.translate("Cancel"));
			ok.setPreferredSize(cancel.getPreferredSize());
			// A temperature that is not a number above 0 K keeps the dialog open.
			ok.addActionListener(e -> {
				try {
					double t = Double.parseDouble(temperatureF.getText());
					// Rejects 0, negatives and NaN, since NaN > 0 is false; a valid entry such as
					// 310 applies temperature and insulation together, so the checkbox is not
					// applied while the temperature is refused.
					if (t > 0) {
						solution.setTemperature(t);
						solution.setInsulated(insulatedC.isSelected());
						setClosed(true);
						return;
					}
				} catch (NumberFormatException ignored) {
				}
				temperatureF.selectAll();
				temperatureF.requestFocus();
			});
			cancel.addActionListener(e -> setClosed(true));
			// Enter in the dialog presses Ok, so the same check runs.
			getRootPane().setDefaultButton(ok);

			JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
			fields.add(new ILabel(In.translate("Solution:")));
			fields.add(new ILabel(solution.getName()));
			fields.add(new ILabel(In.translate("Temperature (K):")));
			fields.add(temperatureF);
			// Fills the left cell so the checkbox lines up under the temperature field.
			fields.add(new ILabel(""));
			fields.add(insulatedC);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
			buttons.add(ok);
			buttons.add(cancel);
			JPanel contents = new JPanel(new BorderLayout(0, 17));
			contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
			contents.add(fields, BorderLayout.CENTER);
			contents.add(buttons, BorderLayout.SOUTH);
			setContentPane(contents);
			pack();
		}
	}
}
