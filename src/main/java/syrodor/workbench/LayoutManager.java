package syrodor.workbench;

import syrodor.widgets.IShape;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Insets;
import java.awt.Rectangle;

/** Class that manages desktop component location relationships.
 */
public class LayoutManager implements ConnectionListener
{
    /** True if a connection was just established, false otherwise.
     */
    boolean hasConnection = false;

    /** Distance of independent to dependant component in the x direction.
     */
    int diffX;

    /** Distance of independent to dependant component in the y direction.
     */
    int diffY;

    /** Local reference to the workbench that uses this class.
     */
    private Workbench workbench;

    /** Creates a LayoutManager with wb as its parent workbench.
     * @param wb The Workbench to be managed.
     */
    public LayoutManager(Workbench wb)
    {
        workbench = wb;
    }

    /** Called automatically when a connection is established.
     * @param ce The ConnectionEvent that describes what happened.
     */
    public void connectionMade(ConnectionEvent ce)
    {
        Connection conn = ce.getConnection();
        // The flag is read again by layOut, so it must be set before layOut runs; a null
        // connection leaves the layout untouched.
        hasConnection = (conn != null);

        if(hasConnection)
        {
            WorkbenchComponent indc = conn.getIndependant();
            WorkbenchComponent depc = conn.getDependant();

            // Set this.diffX and this.diffY based on the state of the components
            // those results will be used for layout.
            setDiff(indc, depc);
            layOut(conn);
        }
    }

    /** Called when a connection is broken.
     * @param ce The ConnectionEvent that decsribes what happened.
     */
    public void connectionBroken(ConnectionEvent ce)
    {
        // Only the flag is cleared; the components stay where the last layout put them.
        hasConnection = false;
    }

    /** Lays out components in response to a newly established connection.
     * @param conn The Connection object that describes the new connection.
     */
    private void layOut(Connection conn)
    {
        // A fresh region is started so only the areas changed by this layout are repainted.
        repaintRegion = new IShape();
        if(hasConnection && conn != null)
        {
            WorkbenchComponent indComp = conn.getIndependant();
            WorkbenchComponent depComp = conn.getDependant();

            // Local copies are adjusted below, so the fields keep the plain diff from setDiff.
            int yDiff = diffY;
            int xDiff = diffX;

            // Determine where the dependant component will go.
            int iY = indComp.getY();
            int iX = indComp.getX();

            // If it is a graphical flask, we want to show
            // that the flask renderer will be against the
            // independent renderer.
            if(indComp instanceof GraphicalFlask)
            {
                GraphicalFlask iFlask = (GraphicalFlask) indComp;
                FlaskRenderer iRenderer = iFlask.getRenderer();
                // The anchor is where the independent renderer is drawn: the component position
                // plus the renderer's offset inside it.
                iY += iRenderer.getY();
                iX += iRenderer.getX();
            }

            if(depComp instanceof GraphicalFlask)
            {
                GraphicalFlask dFlask = (GraphicalFlask) depComp;
                FlaskRenderer dRenderer = dFlask.getRenderer();
                // Subtracting the dependant renderer's offset makes the renderer, not the
                // component's outer corner, land at the anchor plus the diff. With a diff of 30
                // and a renderer at x 10 inside the dependant, the component goes to anchor+20 and
                // its renderer to anchor+30.
                yDiff -= dRenderer.getY();
                xDiff -= dRenderer.getX();
            }

            // The dependant's proposed bounding box, from dX,dY to dX2,dY2.
            int dY = iY + yDiff;
            int dY2 = dY + depComp.getHeight();
            int dX = iX + xDiff;
            int dX2 = dX + depComp.getWidth();

            // Find flaws in our layout, determined by seeing if the
            // layout we came up with could cause the dependant component
            // to be off the screen.  If that happens, adjust.
            Insets insets = workbench.getInsets();
            int margin = workbench.getMargin();

            // The same correction is later applied to the other members of the independent
            // component, so the group keeps its shape.
            int moveY = 0;
            int moveX = 0;

            int right = workbench.getWidth() - insets.right;
            int bottom = workbench.getHeight() - insets.bottom;

            // Change position for depComp to accomodate problems. The independent is kept on the
            // screen with it, as it may have grown with its new state (a pipet's detail view).
            Rectangle group = new Rectangle(dX, dY, dX2 - dX, dY2 - dY).union(indComp.getBounds());
            if(group.x < insets.left)
            {
                // This moves the left edge to insets.left + margin. With insets.left 4, margin 5
                // and the left edge at -10, moveX becomes 19 and the left edge lands at 9.
                moveX += (insets.left + margin) - group.x;
            }

            // The four checks are independent and add up, so a component larger than the area gets
            // both opposing corrections on that axis.
            if(group.x + group.width > right)
            {
                moveX -= (group.x + group.width - right) + margin;
            }

            if(group.y < insets.top)
            {
                moveY += (insets.top + margin) - group.y;
            }

            if(group.y + group.height > bottom)
            {
                moveY -= (group.y + group.height - bottom) + margin;
            }

            // Assert new location for components.
            repaintRegion.addRegion(depComp.getBounds());
            depComp.setX(dX + moveX);
            depComp.setY(dY + moveY);
            repaintRegion.addRegion(depComp.getBounds());

            // Move the other components of the independant component
            // by the same correction.
            for(WorkbenchComponent wc : indComp.getComponents())
            {
                // The dependant already carries the correction from setX/setY above; moving it
                // here would apply moveX and moveY twice.
                if(wc != depComp)
                {
                    int oldX = wc.getX();
                    int oldY = wc.getY();
                    int width = wc.getWidth();
                    int height = wc.getHeight();

                    // Both the old and new rectangles go into the region, covering the vacated and
                    // the newly occupied areas.
                    repaintRegion.addRegion(new Rectangle(oldX, oldY,
                            width, height));

                    int newX = oldX + moveX;
                    int newY = oldY + moveY;

                    wc.setX(newX);
                    wc.setY(newY);

                    repaintRegion.addRegion(new Rectangle(newX, newY,
                            width, height));

                }
            }

            // Repelling uses the final positions, so it must come after all moves above.
            repel(conn);
            // One repaint covers the bounding box of every region added.
            Rectangle bounds = repaintRegion.getBounds();
            workbench.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    /** Sets the differences between the two components depending on their type
     * and state.
     * @param indComp WorkbenchComponent that is the independent component.
     * @param depComp WorkbenchComponent that is the dependent component.
     */
    private void setDiff(WorkbenchComponent indComp, WorkbenchComponent depComp)
    {
        // The calls below pass casted static types, so Java picks the typed overloads rather than
        // recursing into this method.
        if(indComp instanceof GraphicalFlask &&
           depComp instanceof GraphicalFlask)
        {
            GraphicalFlask indFlask = (GraphicalFlask) indComp;
            GraphicalFlask depFlask = (GraphicalFlask) depComp;
            // In states 1 and 2 the independent flask acts as the source; otherwise the roles are
            // swapped and the dependant is treated as the source, so the diff, which then places
            // the independent, is turned round to place the dependant.
            if(indFlask.getState() == 1 ||
                    indFlask.getState() == 2)
            {
                setDiff(indFlask, depFlask);
            }
            else
            {
                setDiff(depFlask, indFlask);
                diffX = -diffX;
                diffY = -diffY;
            }
        }
        else if(indComp instanceof GraphicalFlask &&
                depComp instanceof Burner)
        {
            setDiff((GraphicalFlask) indComp,
                    (Burner) depComp);
        }
        else if(indComp instanceof Scale &&
                depComp instanceof GraphicalFlask)
        {
            setDiff((Scale) indComp, (GraphicalFlask) depComp);
        }
        else
        {
            // Other type pairs put the dependant at the independent's anchor.
            diffX = 0;
            diffY = 0;
        }
    }

    /** Fits the two graphical flasks together using the rules specified in the
     * GraphicalFlask documentation.
     * @param sourceFlask The source GraphicalFlask being poured.
     * @param recipientFlask The recipient GraphicalFlask being poured into.
     */
    private void setDiff(GraphicalFlask sourceFlask, GraphicalFlask recipientFlask)
    {
        FlaskRenderer sRenderer = sourceFlask.getRenderer();
        FlaskRenderer rRenderer = recipientFlask.getRenderer();

        int yDiff = 0;
        int xDiff = 0;

        // Get juncture point for source flask.
        RelativeLocation sEx = sRenderer.getJuncturePoint(sourceFlask.getState());

        // Get juncture point for recipient flask.
        RelativeLocation rEn = rRenderer.getJuncturePoint(recipientFlask.getState());

        // If the source flask is in the POURING state, we need to
        // take out the tilt offset since it will be 0 when it is
        // dropped.
        if(sRenderer.getState() == 1)
        {
            // In state 1 the source renderer's tilt offset is removed from the diff.
            yDiff -= sRenderer.getYOffset(sRenderer.getState());
            xDiff -= sRenderer.getXOffset(sRenderer.getState());

            // If the juncture point is not at SOUTH, we should take
            // out the offset.
            if(sRenderer.getJuncturePoint(sRenderer.getState()) != RelativeLocation.SOUTH &&
                    sRenderer.getJuncturePoint(sRenderer.getState()) != RelativeLocation.SOUTH_EAST)
            {
                yDiff -= rRenderer.getYOffset(rRenderer.getState());
                xDiff -= rRenderer.getXOffset(rRenderer.getState());
            }
        }
        // If the flasks are being poured together, the offset is going to be
        // equal to the recipient offset after the diff.
        else if(sRenderer.getState() == 2)
        {
            yDiff -= rRenderer.getYOffset(rRenderer.getState());
            xDiff -= rRenderer.getXOffset(rRenderer.getState());
        }

        // Juncture coordinates are multiplied by renderer height and width below, so they act as
        // fractions of the renderer size.
        double sExY = sEx.getY();
        double sExX = sEx.getX();
        double rEnY = rEn.getY();
        double rEnX = rEn.getX();

        if(sRenderer.getState() == 1)
        {
            // Swap juncture points if you only want to change
            // alignment of junction points.
            if(rEnY == 1.0)
            {
                // Mirrors about 0.5: 1.0 becomes 0.0 and 0.25 becomes 0.75. The accumulated offset
                // flips sign with it.
                sExY = (sExY - 0.5) * -1.0 + 0.5;
                yDiff *= -1;
            }

            // In state 1 the diff is the recipient point minus the source point. With recipient
            // width 100 and rEnX 0.5, and source width 60 and sExX 1.0, xDiff gains 50 - 60 = -10.
            yDiff += (int) Math.round(rEnY * rRenderer.getHeight() -
                sExY * sRenderer.getHeight());
            xDiff += (int) Math.round(rEnX * rRenderer.getWidth() -
                sExX * sRenderer.getWidth());
        }
        else if(sRenderer.getState() == 2)
        {
            // Swap juncture points if you only want to change
            // alignment of junction points.
            if(sExY == 1.0)
            {
                // In state 2 the recipient point is mirrored instead, and the diff is the source
                // point minus the recipient point.
                rEnY = (rEnY - 0.5) * -1.0 + 0.5;
                yDiff *= -1;
            }

            if(sExX == 1.0)
            {
                rEnX = (rEnX - 0.5) * -1.0 + 0.5;
                xDiff *= -1;
            }

            // When staying upright, leave junction points
            // how they were originally.
            yDiff += (int) Math.round(sExY * sRenderer.getHeight() -
                rEnY * rRenderer.getHeight());
            xDiff += (int) Math.round(sExX * sRenderer.getWidth()
                - rEnX * rRenderer.getWidth());
        }

        // For states other than 1 and 2 neither branch runs, so both diffs stay 0.
        diffX = xDiff;
        diffY = yDiff;
    }

    /** Positions the Burner in the middle of the top of the flask.
     * @param flask the flask on which the Burner is being positioned.
     * @param burner The burner being positioned.
     */
    private void setDiff(GraphicalFlask flask, Burner burner)
    {
        FlaskRenderer renderer = flask.getRenderer();

        // The burner goes 5 pixels past the renderer's height and is centred on its width. With
        // renderer width 80 and burner width 20, xDiff is 40 - 10 = 30.
        int yDiff = renderer.getHeight() + Burner.GAP;
        int xDiff = (int) Math.round(0.5 * renderer.getWidth()
                - 0.5 * burner.getWidth());
        
        diffX = xDiff;
        diffY = yDiff;
    }

    /** Positions the scale to the middle above the flask.
     * @param scale The scale being positioned.
     * @param flask The flask on which the scale will be positioned.
     */
    private void setDiff(Scale scale, GraphicalFlask flask)
    {
        FlaskRenderer renderer = flask.getRenderer();

        int yDiff = renderer.getHeight();
        int xDiff = (int) Math.round(0.5 * renderer.getWidth() -
                0.5 * scale.getBalance().getWidth());

        // The scale is the independent component here, so the diff is negated to place the flask
        // up and left of it. With renderer width 80 and balance width 40, diffX is -20.
        diffX = -xDiff;
        diffY = -yDiff;
    }

    /** Repels components that intersect with the connections bounds.
     * @param c The Connection being considered
     */
    private void repel(Connection c)
    {
        WorkbenchComponent ind = c.getIndependant();
        WorkbenchComponent dep = c.getDependant();

        Rectangle indRegion = ind.getBounds();
        Rectangle depRegion = dep.getBounds();

        if(ind instanceof GraphicalFlask)
        {
            GraphicalFlask indFlask = (GraphicalFlask) ind;
            // For flasks, the renderer's absolute bounds are used so collisions follow the drawn
            // vessel.
            indRegion = indFlask.getRendererAbsoluteBounds();
        }

        if(dep instanceof GraphicalFlask)
        {
            GraphicalFlask depFlask = (GraphicalFlask) dep;
            depRegion = depFlask.getRendererAbsoluteBounds();
        }

        // Only the independent region is grown, by MARGIN on every side. With MARGIN 3 it is 6
        // pixels wider and 6 taller.
        indRegion.x -= MARGIN;
        indRegion.width += MARGIN*2;
        indRegion.y -= MARGIN;
        indRegion.height += MARGIN*2;

        // Treat both components of the connection as one region.
        IShape overallRegion = new IShape();
        overallRegion.addRegion(indRegion);
        overallRegion.addRegion(depRegion);

        for(int z = 0; z < workbench.getModel().getDesktopComponentCount(); z++)
        {
            WorkbenchComponent wbc = (WorkbenchComponent)
                workbench.getModel().getDesktopComponents().get(z);

            // Dont consider the independant component or children of it.
            if(!ind.connectionContainsComponent(wbc) &&
               !wbc.equals(ind) && !wbc.equals(dep))
            {
                Rectangle otherRegion = wbc.getBounds();

                if(wbc instanceof GraphicalFlask)
                {
                    GraphicalFlask flask = (GraphicalFlask) wbc;
                    otherRegion = flask.getRendererAbsoluteBounds();
                }

                // The test uses the two separate regions, so empty space inside their union does
                // not trigger a move.
                if(otherRegion.intersects(indRegion) ||
                   otherRegion.intersects(depRegion))
                {
                    repel(overallRegion.getBounds(), wbc);
                }
            }
        }
    }

    /** Moves wbc out of the given bounds, towards a side that has room for it.
     * @param bounds The region the component has to clear.
     * @param wbc The component being moved.
     */
    private void repel(Rectangle bounds, WorkbenchComponent wbc)
    {
        // Free space on each side of the bounds within the workbench, each reduced by the margin
        // below.
        int leftWidth = bounds.x;
        int rightWidth = workbench.getWidth() - bounds.x - bounds.width;
        int topWidth = bounds.y;
        int bottomWidth = workbench.getHeight() - bounds.y - bounds.height;

        int margin = workbench.getMargin();
        Insets insets = workbench.getInsets();

        leftWidth -= margin;
        rightWidth -= margin;
        topWidth -= margin;
        bottomWidth -= margin;

        Rectangle cBounds = wbc.getBounds();

        if(wbc instanceof GraphicalFlask)
        {
            GraphicalFlask flask = (GraphicalFlask) wbc;
            cBounds = flask.getRendererAbsoluteBounds();
        }

        IShape groupRegion = new IShape();

        int x = cBounds.x;
        int y = cBounds.y;

        // Direction to clear the collision.
        double centerX = x + (cBounds.width / 2);
        double centerY = y + (cBounds.height / 2);

        // The sign picks the preferred side. A centre left of the bounds' centre tries the left
        // side first.
        double xDiff = (int) Math.round(centerX - (bounds.x
                + (bounds.width / 2)));
        double yDiff = (int) Math.round(centerY - (bounds.y
                + (bounds.height / 2)));

        int xDist = 0;
        int yDist = 0;

        // The width and height of the component's whole group decide whether a side has room.
        for(WorkbenchComponent member : wbc.getComponents())
        {
            groupRegion.addRegion(member.getBounds());
            repaintRegion.addRegion(member.getBounds());
        }

        int groupWidth = groupRegion.getBounds().width;
        int groupHeight = groupRegion.getBounds().height;

        // Get xDist according to which side has enough room.
        if(xDiff < 0.0)
        {
            if(leftWidth > groupWidth)
            {
                // Puts the right edge of the measured bounds at bounds.x.
                xDist = bounds.x - cBounds.width - x;
            }
            else
            {
                // With no room on the preferred side, the other side is used without checking its
                // room.
                xDist = bounds.x + bounds.width - x;
            }
        }
        else
        {
            if(rightWidth > groupWidth)
            {
                xDist = bounds.x + bounds.width - x;
            }
            else
            {
                xDist = bounds.x - cBounds.width - x;
            }
        }

        // Get yDist according to which side has enough room.
        if(yDiff < 0.0)
        {
            if(topWidth > groupHeight)
            {
                yDist = bounds.y - cBounds.height - y;
            }
            else
            {
                yDist = bounds.y + bounds.height - y;
            }
        }
        else
        {
            if(bottomWidth > groupHeight)
            {
                yDist = bounds.y + bounds.height - y;
            }
            else
            {
                yDist = bounds.y - cBounds.height - y;
            }
        }

        // Dont put the component outside screen boundary.
        if(x + xDist < 0 || x + xDist + cBounds.width >
                workbench.getWidth() - insets.left - insets.right)
        {
            xDist = 0;
        }

        if(y + yDist < 0 || y + yDist + cBounds.height >
                workbench.getHeight() - insets.top - insets.bottom)
        {
            yDist = 0;
        }

        // The move is applied as a delta because cBounds may be renderer bounds offset from the
        // component origin; the delta keeps that offset.
        wbc.setX(wbc.getX() + xDist);
        wbc.setY(wbc.getY() + yDist);

        repaintRegion.addRegion(wbc.getBounds());
    }

    /** The region calculated as needing to be repainted for this layout to
     * look the way it does.
     */
    IShape repaintRegion = new IShape();

    /** The distance margin that will surround all repel functions.
     */
    private static final int MARGIN = 3;
}
