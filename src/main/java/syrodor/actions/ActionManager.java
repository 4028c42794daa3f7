package syrodor.actions;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the Action and the ActionFacade of each name. A facade exists as soon as it is asked for,
 * so menus can show it before its Action is registered.
 */
public class ActionManager {

	private final Map<ActionName, Action> actions = new HashMap<>();
	private final Map<ActionName, ActionFacade> facades = new HashMap<>();
	private final Vector<ActionManagerListener> listeners = new Vector<>();

	/**
	 * Registers the action under the name, replacing the one registered before.
	 */
	public void setAction( ActionName name, Action action ) {
		actions.put( name, action );
	}

	public Action getAction( ActionName name ) {
		return actions.get( name );
	}

	/**
	 * @return the facade of the name, made now if it has none yet
	 */
	public ActionFacade getActionFacade( ActionName name ) {
		return facades.computeIfAbsent( name, n -> new ActionFacade( n, this ) );
	}

	/**
	 * Makes the facade this manager's one for the name; performing it then runs this manager's
	 * Action.
	 */
	public void setActionFacade( ActionName name, ActionFacade facade ) {
		facade.manager = this;
		facades.put( name, facade );
	}

	public void addActionManagerListener( ActionManagerListener listener ) {
		listeners.add( listener );
	}

	/**
	 * Runs the Action registered under the name, if any, and tells the listeners what it did.
	 */
	void doAction( ActionName name, ActionEvent event ) {
		Action action = actions.get( name );
		if ( action == null )
			return;
		Map<String, Object> info = action.doAction( event );
		for ( ActionManagerListener l : new Vector<>( listeners ) )
			l.actionUsed( name, info );
	}
}
