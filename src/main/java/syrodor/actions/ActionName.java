package syrodor.actions;

/**
 * The name an Action and its ActionFacade are registered under in an ActionManager. Names are
 * compared by identity.
 */
public interface ActionName {
}
