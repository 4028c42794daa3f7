package syrodor.actions;

import java.util.Map;

/**
 * Told of each action done through an ActionManager.
 */
public interface ActionManagerListener {

	/**
	 * @param relevantInfo the map the action's doAction returned
	 */
	void actionUsed( ActionName name, Map<String, Object> relevantInfo );
}
