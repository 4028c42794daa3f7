package syrodor.actions;

import java.awt.event.ActionEvent;

import syrodor.widgets.IAction;

/**
 * What menus and buttons show for an action name. Performing it runs the Action registered under
 * that name in its ActionManager at that time.
 */
@SuppressWarnings("serial")
public class ActionFacade extends IAction {

	private final ActionName actionName;
	ActionManager manager;

	ActionFacade( ActionName actionName, ActionManager manager ) {
		this.actionName = actionName;
		this.manager = manager;
	}

	public void actionPerformed( ActionEvent event ) {
		manager.doAction( actionName, event );
	}
}
