package syrodor.actions;

import java.awt.event.ActionEvent;
import java.util.Map;

/**
 * What is done when the ActionFacade of a name is performed. Constructing an Action does not
 * register it: ActionManager.setAction does.
 */
public abstract class Action {

	/** The name this action stands for. */
	protected ActionName name;

	private final ActionManager manager;

	protected Action( ActionName name, ActionManager manager ) {
		this.name = name;
		this.manager = manager;
	}

	/**
	 * Does the action.
	 * @return what the action did, handed to the ActionManagerListeners
	 */
	public abstract Map<String, Object> doAction( ActionEvent event );

	/**
	 * Enables or disables the facade of this action's name.
	 */
	public void setEnabled( boolean value ) {
		manager.getActionFacade( name ).setEnabled( value );
	}
}
