package syrodor.widgets;

/**
 * A step kept by an IHistoryBuffer, which can be done again.
 */
public interface IHistoryItem {

	public void redo();
}
