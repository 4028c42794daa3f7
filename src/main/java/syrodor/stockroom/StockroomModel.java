package syrodor.stockroom;

import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;

/**
 * The stockroom's items: the folders of the loaded realms, then a folder of the solutions stored
 * from the workbenches. An item retrieved is handed to the StockroomModelListeners; the
 * ChangeListeners hear when the items change.
 */
public class StockroomModel {

	private final Vector<StockroomModelListener> listeners = new Vector<StockroomModelListener>();
	private final Vector<ChangeListener> changeListeners = new Vector<ChangeListener>();
	private final Vector<AbstractFile> stored = new Vector<AbstractFile>();

	public void addStockroomModelListener(StockroomModelListener l) {
		listeners.add(l);
	}

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(l);
	}

	public List<AbstractFile> getFolders() {
		Vector<AbstractFile> folders = new Vector<AbstractFile>(RealmManager.getRealms());
		folders.add(new AbstractFile(In.translate("Stored Items"), "folder", stored));
		return folders;
	}

	public void retrieve(AbstractFile file) {
		for (StockroomModelListener l : new Vector<StockroomModelListener>(listeners))
			l.itemRetrieved(file);
	}

	/** Stores a copy of the solution as it is now, under its name. */
	public void store(Solution s) {
		stored.add(new AbstractFile(s.getName(), "solution", s.clone()));
		fireChanged();
	}

	/** Tells the ChangeListeners that the items changed (a problem loaded its realms). */
	public void fireChanged() {
		for (ChangeListener l : new Vector<ChangeListener>(changeListeners))
			l.stateChanged(new ChangeEvent(this));
	}
}
