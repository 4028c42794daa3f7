package syrodor.vlab.workbench;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.LogicalFlask;
import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.widgets.IAction;
import syrodor.widgets.IDropDownButton;
import syrodor.workbench.Workbench;
import syrodor.workbench.tools.ToolFactory;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * The buttons over a workbench: GLASSWARE drops down one item per type of glassware, TOOLS one per
 * tool; each puts a new one on the workbench.
 */
@SuppressWarnings("serial")
public class ActionBar extends JToolBar {

	public static final String GLASSWARE = In.translate("Glassware");
	public static final String TOOLS = In.translate("Instruments");

	private final Map<String, IDropDownButton> buttons = new HashMap<String, IDropDownButton>();

	public ActionBar(final Workbench workbench) {
		setFloatable(false);
		IDropDownButton glassware = addButton(GLASSWARE);
		for (final FlaskFactory.FlaskType type : FlaskFactory.FlaskType.values()) {
			glassware.add(new IAction() {
				{
					setName(In.translate(FlaskFactory.getFlask(type).getName()));
				}

				// An empty flask at room temperature, as a flask retrieved from the stockroom.
				public void actionPerformed(ActionEvent e) {
					LogicalFlask flask = FlaskFactory.getFlask(type);
					workbench.add(new Solution(flask.getName(), flask.getName(), 298.15, 0.0,
							new Vector<>(), flask, false), type);
				}
			});
		}
		IDropDownButton tools = addButton(TOOLS);
		for (final ToolFactory.Type type : ToolFactory.Type.values()) {
			tools.add(new IAction() {
				{
					setName(In.translate(type.toString()));
				}

				public void actionPerformed(ActionEvent e) {
					workbench.getModel().addDesktopComponent(ToolFactory.getTool(type), true);
				}
			});
		}
	}

	private IDropDownButton addButton(String name) {
		IDropDownButton button = new IDropDownButton(name, null);
		buttons.put(name, button);
		add(button);
		return button;
	}

	/**
	 * @return the button GLASSWARE or TOOLS
	 */
	public JComponent getButton(String name) {
		return buttons.get(name);
	}
}
