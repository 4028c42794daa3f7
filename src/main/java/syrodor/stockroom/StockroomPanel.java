/*
 * Shows the StockroomModel's folders in a JTree that is rebuilt whole on each change the model
 * reports, and hands the selected item back to the model's retrieve. The panel registers as a
 * ChangeListener and fills the tree once itself, so it is populated before any change arrives. An
 * item counts as a folder when its type starts with "folder", both when nodes are built and when
 * an item is retrieved.
 */
package syrodor.stockroom;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import syrodor.international.In;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.widgets.ITitleBar;

/**
 * The stockroom's view: its folders and items in a tree, all open. A double-click on an item
 * retrieves it.
 */
@SuppressWarnings("serial")
public class StockroomPanel extends JPanel implements ChangeListener {

	private final StockroomModel model;
	private final JTree tree = new JTree(new DefaultMutableTreeNode());

	public StockroomPanel(StockroomModel model) {
		super(new BorderLayout());
		this.model = model;
		ITitleBar title = new ITitleBar();
		title.setTitle(In.translate("Stockroom"));
		add(title, BorderLayout.NORTH);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of the pair has already selected the row; the path check stops a
				// double-click on blank space from retrieving whatever was selected before.
				if (e.getClickCount() == 2 && tree.getPathForLocation(e.getX(), e.getY()) != null)
					retrieveSelected();
			}
		});
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(240, 0));
		add(scroll, BorderLayout.CENTER);
		model.addChangeListener(this);
		stateChanged(null);
	}

	/** Hands the selected item, unless it is a folder, to the model's listeners. */
	public void retrieveSelected() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node != null && !((AbstractFile) node.getUserObject()).getType().startsWith("folder"))
			model.retrieve((AbstractFile) node.getUserObject());
	}

	public void stateChanged(ChangeEvent e) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (AbstractFile folder : model.getFolders())
			root.add(node(folder));
		// With asksAllowsChildren true, a node is drawn as a folder from its allowsChildren flag,
		// so an empty Stored Items still shows as a folder, not a leaf.
		tree.setModel(new DefaultTreeModel(root, true));
		// getRowCount grows as rows open, so the loop reaches nested folders: opening row 0 puts
		// its children at rows 1 onward, and the loop opens those next.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	@SuppressWarnings("unchecked")
	private static DefaultMutableTreeNode node(AbstractFile file) {
		boolean folder = file.getType().startsWith("folder");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(file, folder);
		if (folder)
			for (AbstractFile item : (List<AbstractFile>) file.getData())
				node.add(node(item));
		return node;
	}
}
