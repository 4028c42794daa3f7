package syrodor.stockroom;

import syrodor.realm.filesystem.AbstractFile;

import java.util.Vector;

/**
 * The stockroom's items; an item retrieved is handed to the listeners.
 */
public class StockroomModel {

	private final Vector<StockroomModelListener> listeners = new Vector<StockroomModelListener>();

	public void addStockroomModelListener(StockroomModelListener l) {
		listeners.add(l);
	}

	public void retrieve(AbstractFile file) {
		for (StockroomModelListener l : new Vector<StockroomModelListener>(listeners))
			l.itemRetrieved(file);
	}
}
