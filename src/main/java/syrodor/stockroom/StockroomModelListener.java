package syrodor.stockroom;

import syrodor.realm.filesystem.AbstractFile;

/**
 * Told of each item taken out of the stockroom.
 */
public interface StockroomModelListener {

	public void itemRetrieved(AbstractFile file);
}
