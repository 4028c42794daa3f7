package syrodor.widgets;

import syrodor.actions.Action;
import syrodor.actions.ActionFacade;
import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.international.In;
import syrodor.util.Debug;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.vlab.workspace.WorkspaceModelListener;
import syrodor.widgets.desktop.ClickAdapter;
import syrodor.widgets.desktop.DefaultClickAdapter;
import syrodor.widgets.desktop.DefaultDragAdapter;
import syrodor.widgets.desktop.DefaultRolloverAdapter;
import syrodor.widgets.desktop.DefaultRubberBandAdapter;
import syrodor.widgets.desktop.DragAdapter;
import syrodor.widgets.desktop.DropIndicator;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RolloverAdapter;
import syrodor.widgets.desktop.RubberBandAdapter;
import syrodor.widgets.event.DragListener;
import syrodor.widgets.event.RubberBandListener;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.event.SelectionVetoException;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A generic Desktop implementation that provides basic functionality such as
 * drag & drop, rubberband selection, keyboard selection and clipboard operations.
 */
public class IDesktop extends JPanel implements 
	IClipboardOwner,
	DesktopListener,
	DesktopSelectionListener,
	WorkspaceModelListener {
		
	/** Remove Action. */
	protected Action REMOVE_ACTION;
	/** Select All Action. */
	protected Action SELECT_ALL_ACTION;
	/** Select Left Action. */
	protected Action SELECT_LEFT_ACTION;
	/** Select Right Action. */
	protected Action SELECT_RIGHT_ACTION;
	/** Select Up Action. */
	protected Action SELECT_UP_ACTION;
	/** Select Down Action. */
	protected Action SELECT_DOWN_ACTION;
	
	/** This implementation's margin constraint. */
	protected int margin = 5;
	
	/**
	 * List of objects wishing to listen to selection events.
	 */
	protected Vector<SelectionListener> selectionListeners = new Vector<SelectionListener>();
	
	/**
	 * List of objects wishing to listen to drag events.
	 */
	protected Vector<DragListener> dragListeners = new Vector<DragListener>();
	
	/**
	 * List of objects wishing to listen to rubber band events.
	 */
	protected Vector<RubberBandListener> rubberBandListeners = new Vector<RubberBandListener>();
	
	/** The current Click Adapter. */
	protected ClickAdapter clickAdapter;
	
	/** The current Rollover Adapter. */
	protected RolloverAdapter rolloverAdapter;
	
	/** The current Drag Adapter. */
    protected DragAdapter dragAdapter;
    
	/** The current Rubber Band Adapter. */
	protected RubberBandAdapter rubberBandAdapter;
		
	/** The <CODE>IDesktopComponent</CODE> used to indicate drag and drop notifications. */
	protected DropIndicator dropIndicator = null;

	/** The model for this desktop */
	protected DesktopModel model = null;
	
	protected ActionManager actionManager = null;
	
	boolean isSelected = false;
	
	public IDesktop(DesktopModel dModel, WorkspaceModel wksModel, ActionManager actionManager) {
		Debug.iAssert(dModel != null);
		Debug.iAssert(wksModel != null);
		Debug.iAssert(actionManager != null);
		this.actionManager = actionManager;
		model = dModel;
		model.addDesktopListener(this);	
		model.addSelectionListener(this);
		wksModel.addListener(this);
		
		setOpaque(true);
		// No layout manager is used. Positions come only from placeComponent and the components
		// themselves.
		setLayout(null);
		
		//create actions
		REMOVE_ACTION = new RemoveAction(actionManager);
		SELECT_ALL_ACTION = new SelectAllAction(actionManager);
		SELECT_LEFT_ACTION = new SelectLeftAction(actionManager);
		SELECT_RIGHT_ACTION = new SelectRightAction(actionManager);
		SELECT_UP_ACTION = new SelectUpAction(actionManager);
		SELECT_DOWN_ACTION = new SelectDownAction(actionManager);
		
		//create adapters
		rubberBandAdapter = new DefaultRubberBandAdapter(this,model);
		dragAdapter = new DefaultDragAdapter(this,model);
		rolloverAdapter = new DefaultRolloverAdapter(this);
		clickAdapter = new DefaultClickAdapter(this,model);
		
		//add a focus listener
		addMouseListener(new FocusAdapter());	
	}
		
	/**
	 * Actions are registered under shared names, so the one ActionManager dispatches Delete,
	 * Select All and the arrow selections to this desktop. This is called each time the desktop
	 * becomes the selected workbench.
	 */
	public void loadActions() {
		actionManager.setAction(DefaultActionName.DELETE_ITEM,REMOVE_ACTION);
		actionManager.setAction(DefaultActionName.SELECT_ALL_ITEMS,SELECT_ALL_ACTION);
		actionManager.setAction(DefaultActionName.SELECT_LEFT_ITEM,SELECT_LEFT_ACTION);
    	actionManager.setAction(DefaultActionName.SELECT_RIGHT_ITEM,SELECT_RIGHT_ACTION);
    	actionManager.setAction(DefaultActionName.SELECT_UP_ITEM,SELECT_UP_ACTION);
    	actionManager.setAction(DefaultActionName.SELECT_DOWN_ITEM,SELECT_DOWN_ACTION);
	}
	
	public void unloadActions() {
	}
	
	
	/**
	 * Indicates whether or not a component exists at the given coordinates.
	 * @param x coordinate relative to this component's origin
	 * @param y coordinate relative to this component's origin
	 * @return the <CODE>IDesktopComponent</CODE> that contains the coordinates (x,y) or null
	 * if no component was found.
	 */
	public IDesktopComponent getIDesktopComponentAt(int x, int y) {
		IDesktopComponent returnComponent = null;
		// The list is walked from index 0, which is the topmost painted component, so overlapping
		// components resolve to the one drawn on top.
		for (IDesktopComponent c : model.getDesktopComponents()) {			
			// contains() takes coordinates local to the component. For example, a component at
			// (100,50) clicked at (110,60) is tested with contains(10,10).
			if (c.contains(x - c.getX(), y - c.getY())) { // checks if x,y falls within the bounds of this component
				returnComponent = c;
				break;
			}
		}
		return returnComponent;
	}
	
	/**
	 * Removes the <CODE>IDesktopComponent</CODE> at the given index.
	 * @param index the position of the component to remove
	 */
	@Override
	public void remove(int index) {
		// The index refers to the model's list, which selection reorders, so index 0 is the most
		// recently selected component, not the oldest one.
		model.removeDesktopComponent(model.getDesktopComponents().get(index), true);
	}
	
	/**
	 * Removes all of the <CODE>IDesktopComponent</CODE>s within
	 * this desktop.
	 */
	@Override
	public void removeAll() {		
		// Removal goes through the model, so the model listeners handle the repaint and action
		// updates.
		model.removeAllDesktopComponents(true);
	}
	
	
	/**
	 * The actual processor of selected components. The model's selection is updated
	 * and, for intermediate selections, <code>SelectionEvent</code>s will be fired.
	 */
	protected void setSelected(Vector<IDesktopComponent> newSelectedComponents,
							   boolean raiseSelected,
							   boolean intermediateSelection) {
		Debug.iAssert(newSelectedComponents != null);
		//select the new components and de-select others not selected
		if (!model.getSelected().equals(newSelectedComponents)) {
			model.setSelected(newSelectedComponents,true);
		}
			
		//fire the events		
		if (intermediateSelection) {			
			// Listeners get a copy of the selection, so they cannot alter the model's list through
			// the event.
			SelectionEvent e = new SelectionEvent(this,
												  new Vector<IDesktopComponent>(model.getSelected()));			
			for(int i = 0; i < selectionListeners.size(); i++) {
				SelectionListener l = selectionListeners.elementAt(i);
				if (intermediateSelection) { 
					try {
						l.selectionPending(e);
					}catch(Exception vex){	
						
						//do nothing we aren't interested in vetoing
						//this event
						
					}
				} else {
				    l.selectionChanged(e);
				}
			}									
		}
	}
	
	/**
	 * Selects all components that fall within the selected range.
	 * the selection of components is similar to the mechanism of ordinary text selection.
	 * The only difference being the second coordinates <code>(x2,y2)</code>
	 * which do not indicate the next single coordinates to be selected but rather
	 * states coordinates that should be included within a selection.
	 */
	public void selectRegion(int x, int y, int x2, int y2) {
		selectRegion(x,y,x2,y2,true,false);
	}

	/**
	 * Selects all components that fall within the selected range.
	 * the selection of components is similar to the mechanism of ordinary text selection.
	 * The only difference being the second coordinates <code>(x2,y2)</code>
	 * which do not indicate the next single coordinates to be selected but rather
	 * states coordinates that should be included within a selection.
	 */
	public void selectRegion(int x, int y, int x2, int y2, boolean raiseNewlySelected, boolean intermediateSelection) {
		
		Vector<IDesktopComponent> newSelection = new Vector<IDesktopComponent>();
				
		for (IDesktopComponent c : model.getDesktopComponents()) {
			// A component is included if any part of it overlaps the band from (x,y) to (x2,y2),
			// not only if it lies fully inside.
			if (c.intersects(x,y,x2,y2)) {
				newSelection.addElement(c);
			}
		}
		setSelected(newSelection,raiseNewlySelected,intermediateSelection);
	}

	
	/**
	 * The actual paint method.
	 * Paints itself using the clipping rectangle. Then iterates
	 * over all contained components and calls paint.
	 */	
	@Override
	protected void paintComponent(Graphics canvas) {
		List<IDesktopComponent> components = model.getDesktopComponents();	
		int z = 0;
		Rectangle originalBounds = canvas.getClipBounds(); //save original bounds so we can restore them at the end
		
		Insets i = getInsets();
		// limit painting to the insets of this component
		// i.bottom and i.right is from the bottom & right
		canvas.clipRect(i.left,i.top,getWidth()-i.right+1,getHeight()-i.bottom+1); 
		
		Rectangle bounds = canvas.getClipBounds();
		int x = bounds.x;
		int y = bounds.y;
		int width = bounds.width;
		int height = bounds.height;
		// x2 and y2 are inclusive corners. For example, a clip at x = 10 with width 20 gives x2 =
		// 29.
		int x2 = (x+width-1);
		int y2 = (y+height-1);
		
		canvas.setColor(getBackground());
		canvas.fillRect(x,y,width,height);
			
		 //components are painted from the last to the first, so the first one ends up on top;
		 //z == -1 paints the drop indicator last, above all components
		 for(z=(components.size()-1);z >= -1;z--) {			 
			IDesktopComponent c;			
			if (z >= 0) {				
				c = components.get(z);				
			}else{	
				// With no drop indicator, the z == -1 pass does nothing.
				if (dropIndicator == null) continue;
				c = dropIndicator;				
			}
			
			if (c.intersects(x,y,x2,y2)) { //only clip component if it is inside the dirty rect			
				int cX = c.getX();
				int cY = c.getY();
				// Translate so the component paints relative to its own origin. Clip to its size
				// so it cannot draw over its neighbours.
				canvas.translate(cX,cY);
				canvas.clipRect(0,0,c.getWidth(),c.getHeight());
				c.paint(canvas);
				canvas.translate(-cX,-cY);
				// Each component narrows the clip, so restore the desktop clip before the next
				// one, or later components would be clipped to the previous one's box.
				canvas.setClip(bounds); //reset old clip bounds
			}			
		}//end for	

		//if rubber banding is active
		if (rubberBandAdapter != null && rubberBandAdapter.isActive()) {
			rubberBandAdapter.drawBand(canvas);
		}
		
		//restore original bounds
		canvas.setClip(originalBounds);
	}	
	
	/** 
	 * Add copies of the last deleted desktop components back to the desktop
	 * and select them.
	 * 
	 * @see IUtilities#getClipboard()
	 * @see IClipboard#getLastDelete()
	 */
	public Map<String, Object> undelete() {

		//Get the last delete from the IClipboard object.
		Vector<IDesktopComponent> lastDeleteContents = (Vector<IDesktopComponent>)IUtilities.getClipboard().getLastDelete();

		Vector<IDesktopComponent> toAdd = new Vector<IDesktopComponent>();
		Vector<String> newIDs = new Vector<String>();
		Vector<String> oldIDs = new Vector<String>();

		// An empty last-delete list returns the shared empty map and leaves the desktop untouched.
		if (lastDeleteContents.size() == 0) {
			//no changes
			return Collections.emptyMap();
		}

		for (int i = 0; i < lastDeleteContents.size(); i++) {

			IDesktopComponent c = lastDeleteContents.elementAt(i);

			String tempID = c.getIDesktopComponentID();
			// The clone carries a new ID. oldIDs and newIDs are filled at the same index, so entry
			// i maps an old ID to its copy's ID.
			c = (IDesktopComponent)c.clone();
			oldIDs.add(i, tempID);
			newIDs.add(i, c.getIDesktopComponentID());

			toAdd.add(c);
		}

		//Now apply the contents of the old clipboard to the desktop.
		model.addAllDesktopComponents(toAdd, true);
		//let's make all the copies selected
		model.setSelected(toAdd, true);
		
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("oldIDs", oldIDs);
		ret.put("newIDs", newIDs);
		return ret;
	}
	
	public void lostOwnership(IClipboard ignored) {

	}
	
	public boolean isPasteSupported() {
		Object contents = IUtilities.getClipboard().getContents();	
		boolean ret = false;
		// Paste is allowed only for a non-empty Vector whose every element is an
		// IDesktopComponent. This matches the unchecked cast in paste().
		if (contents instanceof Vector && ((Vector)contents).size() > 0) {
			Vector v = (Vector)contents;
			ret = true;
			for(int i = 0; i < v.size(); i++) {
				if (!(v.elementAt(i) instanceof IDesktopComponent)) {
					ret = false;
					break;
				}				
			}
		}
		return ret;
	}
	
	
	/**
	 * Paste the contents of the clipboard into the desktop.
	 * 
	 * @see IClipboard
	 * @see IUtilities#getClipboard()
	 */
	public Map<String, Object> paste() {

		// The cast is unchecked. Callers should consult isPasteSupported first so the clipboard
		// holds a Vector of components.
		Vector<IDesktopComponent> contents = (Vector<IDesktopComponent>)IUtilities.getClipboard().getContents();

		Vector<IDesktopComponent> toAdd = new Vector<IDesktopComponent>();
		Vector<String> newIDs = new Vector<String>();
		Vector<String> oldIDs = new Vector<String>();

		if (contents.size() == 0) {
			//no changes
			return Collections.emptyMap();
		}
		for (int i = 0; i < contents.size(); i++) {

			IDesktopComponent c = contents.elementAt(i);
			//Copies will have unique desktop component IDs so we let them have new IDs
			String tempID = c.getIDesktopComponentID();
			// Pasting clones again, so the same clipboard contents can be pasted many times, each
			// with fresh IDs.
			c = (IDesktopComponent)c.clone();
			oldIDs.add(i, tempID);
			newIDs.add(i, c.getIDesktopComponentID());
			toAdd.add(c);
		}

		//Now let's add the contents of the clipboard to the desktop
		model.addAllDesktopComponents(toAdd, true);
		//this will also select said objects
		model.setSelected(toAdd, true);
		
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("oldIDs", oldIDs);
		ret.put("newIDs", newIDs);
		return ret;
	}
	
	/**
	 * Is the cut operation enabled?
	 */
	public boolean isCutSupported() {
		return model.getSelectedCount() > 0;
	}
	
		
	/**
	 * Cut the current selection into the clipboard.
	 * This is the equivalent to a delete operation except that
	 * it's data is saved in the clipboard so that you can paste it later.
	 * 
	 * @see IClipboard
	 * @see IUtilities#getClipboard()
	 */
	public Map<String, Object> cut() {

		List<IDesktopComponent> selectedComponents = model.getSelected();

		Vector<IDesktopComponent> cutObjects = new Vector<IDesktopComponent>();
		Vector<String> newIDs = new Vector<String>();
		Vector<String> oldIDs = new Vector<String>();

		for (IDesktopComponent c : selectedComponents) {
		
			String tempID = c.getIDesktopComponentID();
			// The clipboard receives clones, not the removed originals. oldIDs holds the removed
			// components' IDs and newIDs the clipboard copies' IDs.
			c = (IDesktopComponent)c.clone();
			oldIDs.add(tempID);
			newIDs.add(c.getIDesktopComponentID());

			cutObjects.addElement(c);
		}
		
		//get a clipboard instance
		IUtilities.getClipboard().setContents(cutObjects);
		//now remove the components from the desktop
		model.removeSelectedDesktopComponents(true);

		IDesktopComponent idc;
		GraphicalFlask flask;
		String infoString = "The following component/s: ";
		String computerOperation = "<idesktop_cut_operation desktop_components_ids='";

		for (int i = 0; i < selectedComponents.size(); i++) {
			idc = selectedComponents.get(i);
			computerOperation += idc.getIDesktopComponentID() + ",";
			if (idc instanceof GraphicalFlask) {
				flask = (GraphicalFlask)idc;
				infoString += flask.getPeer().getVessel().getName() +
							  " (ID" + flask.getIDesktopComponentID() + "), ";
			} else if (idc instanceof Burner) {
				infoString += "Burner (ID" + idc.getIDesktopComponentID() + "), ";
			} else if (idc instanceof Scale) {
				infoString += "Scale (ID" + idc.getIDesktopComponentID() + "), ";
			}
		}
		long time = System.currentTimeMillis();

		infoString += "is/are cut into the clipboard.";
		//remove the final "," from computerOperations
		computerOperation = computerOperation.substring(0,computerOperation.length() - 1);
		computerOperation += "' time_ms='" + time + "' />";	
		
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("oldIDs", oldIDs);
		ret.put("newIDs", newIDs);
		return ret;
	}
	
	/** Is the copy operation enabled. */
	public boolean isCopySupported() {
		return model.getSelectedCount() > 0;
	}
		
	/**
	 * Copy the current selection into the clipboard for later pasting.
	 *
	 * @see IClipboard
	 * @see IUtilities#getClipboard()
	 */
	public Map<String, Object> copy() {
		List<IDesktopComponent> selectedComponents = model.getSelected();
		Vector<IDesktopComponent> copyObjects = new Vector<IDesktopComponent>();
		Vector<String> newIDs = new Vector<String>();
		Vector<String> oldIDs = new Vector<String>();
		for (IDesktopComponent c : selectedComponents) {
			//Copies will have unique desktop component IDs so we let them have new IDs
			String tempID = c.getIDesktopComponentID();
			// Copy leaves the desktop unchanged and only replaces the clipboard contents with
			// clones.
			c = (IDesktopComponent)c.clone();
			oldIDs.add(tempID);
			newIDs.add(c.getIDesktopComponentID());
			copyObjects.addElement(c);
		}
		
		//get a clipboard instance
		IUtilities.getClipboard().setContents(copyObjects);
		
		IDesktopComponent idc;
		GraphicalFlask flask;
		String infoString = "The following component/s: ";
		String computerOperation = "<idesktop_copy_operation desktop_components_ids='";
		for (int i = 0; i < selectedComponents.size(); i++) {
			idc = selectedComponents.get(i);
			computerOperation += idc.getIDesktopComponentID() + ",";
			if (idc instanceof GraphicalFlask) {
				flask = (GraphicalFlask)idc;
				infoString += flask.getPeer().getVessel().getName() +
							  " (ID" + flask.getIDesktopComponentID() + "), ";
			} else if (idc instanceof Burner) {
				infoString += "Burner (ID" + idc.getIDesktopComponentID() + "), ";
			} else if (idc instanceof Scale) {
				infoString += "Scale (ID" + idc.getIDesktopComponentID() + "), ";
			}
		}
		long time = System.currentTimeMillis();

		infoString += "is/are copied into the clipboard.";
		//remove the final "," from computerOperations
		computerOperation = computerOperation.substring(0,computerOperation.length() - 1);
		computerOperation += "' time_ms='" + time + "' />";	
		
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("oldIDs", oldIDs);
		ret.put("newIDs", newIDs);
		return ret;
	}
	
	/** Test to see whether or not the delete action is supported. */
	public boolean isDeleteSupported() {
		return model.getSelectedCount() > 0;
	}
	
	/** Delete the current selection. */
	public void delete() {		
		model.removeSelectedDesktopComponents(true);
	}
	
	/***************************************************
	 * DESKTOP MANAGEMENT AND UTILITY METHODS          *
	 ***************************************************/
		
	/**
	 * Places added components in the first available position within this desktop.
	 * This method will automatically reserve sufficient space without disregarding margin parameters.
	 * This method tries to place components absolutely to the left in order to make
	 * efficient use of space. Then it starts trying to place the component starting from the top
	 * and scanning for space vertically.
	 * The x parameter will not be incremented by the supplied component's width but rather by the 
	 * margin parameter.
	 * @param c the <CODE>IDesktopComponent</CODE> to place
	 */
	protected void placeComponent(IDesktopComponent c) {
		int marginX = getMargin();
		int marginY = getMargin();
		// w and h reserve the margin on both sides. For example, a 40x30 component with margin 5
		// needs a 50x40 free box.
		int w = c.getWidth() + (2 * marginX);
		int h = c.getHeight() + (2 * marginY);
		
		int pX = 0, pY = 0;
		
		Insets i = getInsets();
		// yBound and xBound are the largest origins at which the component still fits inside the
		// insets.
		int yBound = getHeight() - c.getHeight() - i.bottom;
		int xBound = getWidth() - c.getWidth() - i.right;		
		
		// When the model holds only this component, nothing can overlap it. It goes straight to
		// (margin, margin) without scanning, and the insets are not added in this case.
		if (model.getDesktopComponentCount() == 1) {
			c.setLocation(new Point(marginX,marginY));
			return;
		}
		
		// Scan rows top to bottom and, within a row, left to right. The first free box wins, so
		// components pack toward the top-left.
		pY = i.top;
		while(pY+marginY <= yBound) {
			pX = i.left;
			while(pX+marginX <= xBound) {
				boolean intersect = false;
				int x2 = pX + w;
				int y2 = pY + h;
				for (IDesktopComponent current : model.getDesktopComponents()) {
					if (current.intersects(pX,pY,x2,y2)) {
						intersect = true;
						// On overlap, jump past the right edge of the component that was hit
						// instead of stepping pixel by pixel. The margin step below is then added
						// on top of that.
						pX = current.getX() + current.getWidth() + 1;						
						break;
					}
				}
				if (!intersect) {
					// The stored location is offset by the margin, so the reserved border
					// surrounds the component.
					c.setLocation(new Point(pX + marginX,pY + marginY));
					return; 
				}
				pX += marginX;
			}//end while
			pY += marginY;
		}//end while
		
		//if this point is reached then the desktop is to small to place a component
		//place it anyways
		c.setLocation(new Point(marginX + i.left,marginY + i.top));
		return;
	}
	
	/**
	 * Adds a <code>DragListener</code>.
	 */
	public void addDragListener(DragListener dl) {
		dragListeners.addElement(dl);
	}

	/**
	 * Removes a <code>DragListener</code>.
	 */
	public void removeDragListener(DragListener dl) {
		dragListeners.removeElement(dl);
	}
	
	/**
	 * Returns the list of <code>DragListener</code>s attached to this desktop.
	 * @return the <code>DragListener</code>s attached to this desktop
	 */
	public Vector<DragListener> getDragListeners() {
		// The live Vector is returned, so changes by the caller affect which listeners this
		// desktop holds.
		return dragListeners;
	}
	
	/**
	 * Adds a <code>RubberBandListener</code>.
	 */
	public void addRubberBandListener(RubberBandListener rl) {
		rubberBandListeners.add(rl);
	}

	/**
	 * Removes a <code>RubberBandListener</code>.
	 */
	public void removeRubberBandListener(RubberBandListener rl) {
		rubberBandListeners.remove(rl);
	}
	
	/**
	 * Returns the list of <code>RubberBandListener</code>s attached to this desktop.
	 * @return the <code>RubberBandListener</code>s attached to this desktop
	 */
	public Vector<RubberBandListener> getRubberBandListeners() {
		return rubberBandListeners;
	}
	
	/** The desktop can always receive the keyboard focus. */
	@Override
	public boolean isFocusable() {
		return true;
	}
	
	/**
	 * Returns the margin constraint.
	 * The margin constraint determines how much space will be reserved
	 * by components. that is when an <code>IDesktopComponent</code> 
	 * is added to the desktop.
	 * The size of that component will automatically be increased by
	 * the margin size on either side (or 2*margin) so that
	 * other components do not intersect.
	 */
	public int getMargin() {
		return margin;
	}
		
	/**
	 * Returns this desktop's current <CODE>RubberBandAdapter</CODE>.
	 * @return this desktop's current <CODE>RubberBandAdapter</CODE> or null if none is currently assigned.
	 */
	public RubberBandAdapter getRubberBandAdapter() {
		return rubberBandAdapter;
	}

	/**
	 * Returns this desktop's current <CODE>DragAdapter</CODE>.
	 * @return this desktop's current <CODE>DragAdapter</CODE> or null if none is currently assigned.
	 */
	public DragAdapter getDragAdapter() {
		return dragAdapter;
	}	

	/**
	 * Returns this desktop's current <CODE>RolloverAdapter</CODE>.
	 * @return this desktop's current <CODE>RolloverAdapter</CODE> or null if none is currently assigned.
	 */
	public RolloverAdapter getRolloverAdapter() {
		return rolloverAdapter;
	}
	
	/**
	 * Returns this desktop's current <CODE>ClickAdapter</CODE>.
	 * @return this desktop's current <CODE>ClickAdapter</CODE> or null if none is currently assigned.
	 */
	public ClickAdapter getClickAdapter() {
		return clickAdapter;
	}
	
	/**
	 * Obtain this desktop's underlying data model.
	 * @return this desktop's data model.
	 */
	public DesktopModel getModel() {
		return model;
	}
	
	/***************************************************
	 * DESKTOP MODEL LISTENERS METHODS          *
	 ***************************************************/
	
	/**
	 * Notify that a new component has been added to the model.
	 * This does not necessarily mean that the component has been added to this desktop yet.
	 * @param component the component
	 */
	public void componentAdded(IDesktopComponent component) {
		Debug.iAssert(component != null);
		// Place the component before setDesktop and the repaint, so the repainted bounds are those
		// of the final location.
		placeComponent(component);
		component.setDesktop(this, model);
		if(!hasFocus())
        	requestFocus();
		actionManager.getActionFacade(DefaultActionName.SELECT_ALL_ITEMS).setEnabled(
            model.getDesktopComponentCount() > 0);
		// A newly added component always becomes the sole selection.
		model.setSelected(component, true);
		repaint(component.getBounds());
	}

	/**
	 * Notify that some components were removed from the desktop.
	 * @param components the list of components removed, this should be non-empty
	 */
	public void componentsRemoved(List<IDesktopComponent> components) {
		Rectangle bounds = null;
		
		// iterate over the removed components and collect their bounds
		for (IDesktopComponent component : components) {
			Debug.iAssert(component != null);
			Debug.iAssert(component.getDesktop() == this);			
			// Collect the union of all removed bounds so one repaint covers them. An empty list
			// leaves bounds null and skips the repaint.
			if (bounds == null) {
				bounds = component.getBounds();
				
			} else {
				bounds = bounds.union(component.getBounds());
				
			}
		}

		if(!hasFocus())
	        requestFocus();		
		
		//update menu/actions state
		boolean enable = model.getDesktopComponentCount() > 0;
		actionManager.getActionFacade(DefaultActionName.DELETE_ITEM).setEnabled(enable);
		actionManager.getActionFacade(DefaultActionName.SELECT_ALL_ITEMS).setEnabled(enable);
				
		// repaint will take our peer and repaint it through the chain
		if (bounds != null)
			repaint(bounds);
		
		//automatically select first component if available
		if (model.getSelectedCount() <= 0
			&& model.getDesktopComponentCount() >= 1) {

			model.addSelected(model.getDesktopComponents().get(0), true);
		}
	}

	/**
	 * Notify that the all components have been removed from the model.
	 * @param components the components that were removed
	 */
	public void componentsCleared(List<IDesktopComponent> components) {
		repaint();
	}

	
	/***************************************************
	 * DESKTOP SELECTION LISTENERS methods          *
	 ***************************************************/
	
	protected void updateActions(boolean enable) {
		actionManager.getActionFacade(DefaultActionName.DELETE_ITEM).setEnabled(enable);
		actionManager.getActionFacade(DefaultActionName.SELECT_UP_ITEM).setEnabled(enable);
		actionManager.getActionFacade(DefaultActionName.SELECT_DOWN_ITEM).setEnabled(enable);
		actionManager.getActionFacade(DefaultActionName.SELECT_RIGHT_ITEM).setEnabled(enable);
		actionManager.getActionFacade(DefaultActionName.SELECT_LEFT_ITEM).setEnabled(enable);
	}
	
	/**
	 * Components added to the selection.
	 * @param newSelected list of components that were added, this should be non-empty
	 */
	public void selectionAdded(List<IDesktopComponent> newSelected) {		
		List<IDesktopComponent> components = model.getDesktopComponents();
		for(IDesktopComponent component : newSelected) {
			component.setSelected(true);
            if(!component.hasFocus())
                component.focusGained();
			// Each newly selected component is moved to index 0, so it paints on top and is the
			// first hit in getIDesktopComponentAt. This reorders the list the model returned, so
			// it only affects stacking if that is the model's own list.
			components.remove(component);
			components.add(0,component);
		}
		
		boolean itemsSelected = true;
		updateActions(itemsSelected);
		SelectionEvent e = new SelectionEvent(this,
				  new Vector<IDesktopComponent>(model.getSelected()));				
					for(int i = 0; i < selectionListeners.size(); i++) {
						SelectionListener l = selectionListeners.elementAt(i);
						// A SelectionVetoException from selectionPending is ignored, and
						// selectionChanged is still sent to every listener, so a veto does not
						// stop the change.
						try {			
							l.selectionPending(e);
						}catch(SelectionVetoException ignore) {}
						l.selectionChanged(e);
					}
		repaint();
	}

	/**
	 * Components removed from the selection.
	 * @param oldSelected list of components that were removed, this should be non-empty
	 */
	public void selectionRemoved(List<IDesktopComponent> oldSelected) {
		for(IDesktopComponent component : oldSelected) {
			component.setSelected(false);
            if(component.hasFocus())
                component.focusLost();
		}
		
		boolean itemsSelected = model.getSelectedCount() > 0;
		updateActions(itemsSelected);
		SelectionEvent e = new SelectionEvent(this,
				  new Vector<IDesktopComponent>(model.getSelected()));				
					for(int i = 0; i < selectionListeners.size(); i++) {
						SelectionListener l = selectionListeners.elementAt(i);
						try {			
							l.selectionPending(e);
						}catch(SelectionVetoException ignore) {}
						l.selectionChanged(e);
					}
		repaint();
		
	}

	/**
	 * A non-additive selection.
	 * @param oldSelected list of components that were remove, this might be an empty list
	 * @param newSelected list of components that were added, this might be an empty list
	 */
	public void selectionChanged(List<IDesktopComponent> oldSelected, List<IDesktopComponent> newSelected) {
		for(IDesktopComponent component : oldSelected) {
			component.setSelected(false);
            if(component.hasFocus())
                component.focusLost();
		}
		
		List<IDesktopComponent> components = model.getDesktopComponents();
		for(IDesktopComponent component : newSelected) {
			component.setSelected(true);
            if(!component.hasFocus())
                component.focusGained();
			components.remove(component);
			components.add(0,component);
		}
		
		boolean itemsSelected = model.getSelectedCount() > 0;
		updateActions(itemsSelected);
		
		repaint();
	}
	
	public void displayHelp() {
	}
	
	public void hideHelp() {
	}
	
    /*****************************************************
     * WorkspaceModelListener methods
     *****************************************************/

    public void elementAdded(Workbench element) {
        
    }

    public void elementRemoved(Workbench element) {
        
    }

    public void elementSelected(Workbench element) {
    	// The test holds only when this desktop is itself the workbench being selected. It then
    	// takes the clipboard and the shared action names. Another workbench's selection releases
    	// them, but only if this desktop held them.
    	if(element == this) {
    		isSelected = true;
    		IUtilities.getClipboard().setOwner(this);
    		loadActions();
    		requestFocus();
    	} else if(isSelected){
    		isSelected = false;
    		IUtilities.getClipboard().setOwner(null);
    		unloadActions();
    	}
    }
    
    public void elementDeselected(Workbench object) {
        
    }
	
	
	private final class FocusAdapter extends MouseAdapter {
		
        @Override
        public void mousePressed(MouseEvent me) {
           // A click anywhere on the desktop takes keyboard focus, so the selection keys reach it.
           IDesktop ref = IDesktop.this;
           if (!ref.hasFocus()) {
           	ref.requestFocus();
           }
        }
    }
	
	protected class RemoveAction extends Action {

		protected RemoveAction(ActionManager actionManager) {
			super(DefaultActionName.DELETE_ITEM, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Remove"));
			facade
					.setShortDescription(In
							.translate("Remove the currently selected components."));
			facade.setEnabled(false);
		}
		
		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			List<IDesktopComponent> selectedComponents = model.getSelected();
			Vector<IDesktopComponent> lastDeleteObjects = new Vector<IDesktopComponent>();
			for (IDesktopComponent c : selectedComponents) {
				lastDeleteObjects.addElement(c);
			}
			// The originals, not clones, are kept as the last delete. undelete() clones them, so
			// each undelete gets fresh IDs.
			IUtilities.getClipboard().setLastDelete(lastDeleteObjects);
			model.removeSelectedDesktopComponents(true);
			
			return Collections.emptyMap();
		}
	}
	
	protected class SelectAllAction extends Action {

		protected SelectAllAction(ActionManager actionManager) {
			super(DefaultActionName.SELECT_ALL_ITEMS, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Select All"));
			facade.setShortDescription(In
					.translate("Select all of the components."));
			facade.setEnabled(false);
		}
		
		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			model.setSelected(model.getDesktopComponents(),true);
			
			return Collections.emptyMap();
		}		
	}	
		
	protected class SelectLeftAction extends Action {

		protected SelectLeftAction(ActionManager actionManager) {
			super(DefaultActionName.SELECT_LEFT_ITEM, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Select Left"));
			facade.setShortDescription(In.translate("Select the next leftmost component."));
			facade.setEnabled(false);
		}
		
		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			
			if (model.getSelectedCount() == 0) {
				return Collections.emptyMap();
			}
			
			// The first selected component is the reference point when several are selected.
			IDesktopComponent selected = model.getSelected().get(0);			
			IDesktopComponent max = null;
			
			//now iterate through all components and find one that is the most neighboring to it
			int maxX = Integer.MIN_VALUE;			
			
			IDesktopComponent idc;			
			for (int i = 0; i < model.getDesktopComponentCount(); i++) {
				idc = model.getDesktopComponents().get(i);
				// Only unselected components strictly to the left are candidates. The one with the
				// largest x, the nearest, wins. For example, with the selection at x = 100 and
				// others at 20, 60 and 140, the one at 60 is chosen. Vertical position is ignored,
				// and on equal x the first in list order wins.
				if(!idc.isSelected() && 
				    (idc.getX() < selected.getX()
					 && idc.getX() > maxX)) {
                    max = idc;
					maxX = idc.getX();  
				}					
			}			
			if (max != null) {				
				// setSelected replaces the whole selection with the neighbour rather than
				// extending it.
				model.setSelected(max,true);
			}			
			return Collections.emptyMap();
		}		
	}
	
	protected class SelectRightAction extends Action {

		protected SelectRightAction(ActionManager actionManager) {
			super(DefaultActionName.SELECT_RIGHT_ITEM, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Select Right"));
			facade.setShortDescription(In.translate("Select the next rightmost component."));
			facade.setEnabled(false);
		}
		
		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			
			if (model.getSelectedCount() == 0) {
				return Collections.emptyMap();
			}
			
			IDesktopComponent selected = model.getSelected().get(0);			
			IDesktopComponent min = null;
			
			//now iterate through all components and find one that is the most neighboring to it
			int minX = Integer.MAX_VALUE;			
			
			IDesktopComponent idc;			
			for (int i = 0; i < model.getDesktopComponentCount(); i++) {
				idc = model.getDesktopComponents().get(i);
				// Mirror of Select Left. The unselected component with the smallest x greater than
				// the selection's x wins, and ties go to the first in list order.
				if( !idc.isSelected() && 
				    idc.getX() > selected.getX()
					 && idc.getX() < minX) {
					min = idc;
					minX = idc.getX();  
				}					
			}			
			if (min != null) {				
				model.setSelected(min,true);
			}			
			return Collections.emptyMap();
		}	
	}		
	
	protected class SelectUpAction extends Action {

		protected SelectUpAction(ActionManager actionManager) {
			super(DefaultActionName.SELECT_UP_ITEM, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Select Up"));
			facade.setShortDescription(In.translate("Select the next upmost component."));
			facade.setEnabled(false);
		}

		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			
			if (model.getSelectedCount() == 0) {
				return Collections.emptyMap();
			}
			
			IDesktopComponent selected = model.getSelected().get(0);			
			IDesktopComponent max = null;
			
			//now iterate through all components and find one that is the most neighboring to it
			int maxY = Integer.MIN_VALUE;			
			
			IDesktopComponent idc;			
			for (int i = 0; i < model.getDesktopComponentCount(); i++) {
				idc = model.getDesktopComponents().get(i);
				// Only y is compared. The nearest unselected component above the first selected
				// one wins, and ties go to list order.
				if( !idc.isSelected() &&
					idc.getY() < selected.getY()
					&& idc.getY() > maxY ) {
                    max = idc;
					maxY = idc.getY();                   
				}					
			}			
			if (max != null) {				
				model.setSelected(max,true);
			}			
			
			return Collections.emptyMap();
		}		
	}		
		
	protected class SelectDownAction extends Action {

		protected SelectDownAction(ActionManager actionManager) {
			super(DefaultActionName.SELECT_DOWN_ITEM, actionManager);
			ActionFacade facade = actionManager.getActionFacade(name);
			facade.setName(In.translate("Select Down"));
			facade.setShortDescription(In.translate("Select the next downmost component."));
			facade.setEnabled(false);
		}
		
		@Override
		public Map<String, Object> doAction(ActionEvent ae) {
			
			if (model.getSelectedCount() == 0) {
				return Collections.emptyMap();
			}
			
			IDesktopComponent selected = model.getSelected().get(0);			
			IDesktopComponent min = null;
			
			//now iterate through all components and find one that is the most neighboring to it
			int minY = Integer.MAX_VALUE;			
			
			IDesktopComponent idc;			
			for (int i = 0; i < model.getDesktopComponentCount(); i++) {
				idc = model.getDesktopComponents().get(i);
				// Only y is compared. The nearest unselected component below the first selected
				// one wins.
				if( !idc.isSelected() &&
					idc.getY() > selected.getY()
					&& idc.getY() < minY  )  {
                    min = idc;
					minY = idc.getY();  
					
				}					
			}			
			if (min != null) {				
				model.setSelected(min,true);
			}			
			return Collections.emptyMap();
		}		
	}			
}
