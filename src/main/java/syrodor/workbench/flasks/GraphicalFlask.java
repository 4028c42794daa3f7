/*
 * Shows a Solution on the workbench as a component built from a flask renderer, a thin padding
 * filler and a name label, placed by relative constraints; a detail view and a spatula are added
 * or removed as the renderer's state changes. The flask listens to its solution, to connections
 * and to its own Swing timer. While a burner supplies heat, the timer calls findEquilibrium every
 * 500 ms when focused and every 3000 ms otherwise. Connections to burners, scales and other flasks
 * hide or show the label, and an attached burner or scale moves the label to the opposite side.
 * Two static helpers publish burner connect and disconnect events through EventManager.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventManager;
import syrodor.vlab.event.datastructures.GraphicalFlaskBurnerConnect;
import syrodor.vlab.event.datastructures.GraphicalFlaskBurnerDisconnect;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.IDConstraint;
import syrodor.widgets.desktop.IDFiller;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.ISubsciptLabel;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.Connection;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;
import syrodor.workbench.tools.Spatula;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Timer;

/**
 * The <code>GraphicalFlask</code> presents a <code>Solution</code> to the user
 * through a <code>FlaskRenderer</code>. By default the name of the solution is
 * displayed in a label next to it, however this can be hidden. Furthermore
 * an expanded <code>DetailView</code> and a <code>Spatula</code> can be shown
 * depending on the renderer's state.
 *
 * <p><b>Construction</b><br/>
 * <code>GraphicalFlask</code>, like its parent <code>WorkbenchComponent</code> is made to be constructed
 * using a <code>String</code> source describing where the object came from.
 */

public class GraphicalFlask extends WorkbenchComponent implements SolutionListener, ActionListener, ConnectionListener {

    /**
     * The displayed solution; init registers this flask as its listener and as its container.
     */
    protected Solution peer = null;
    protected String source = null;
    private boolean detailStatus = false;
    private boolean perpetualDetailStatus = false;
    private boolean spatulaStatus = false;
    private boolean labelStatus = true;
    /**
     * Set by a connection to anything other than a Scale or Burner, so a later burner or scale
     * connection knows to hide the label.
     */
    private boolean flaskConnected = false;
    private DetailView detail = null;
    private Spatula spatula = null;
    private FlaskRenderer renderer = null;
    private ISubsciptLabel label = null;
    private IDFiller padding = null;
    /**
     * Created only when the solution has a thermal source; actionPerformed does nothing while it
     * is null.
     */
    private Timer stirring = null;
    private Burner burner = null;
    private Scale scale = null;

    private static final int FOCUSED_REFRESH_TIME     =  500;
    private static final int NON_FOCUSED_REFRESH_TIME = 3000;

    /**
     * Shared by every flask, and each flask reads it once in init, so replacing it only affects
     * flasks built afterwards.
     */
    private static FlaskRendererFactory flaskRendererFactory = new FlaskRenderer3DFactory();

    /**
     * Returns the factory used to create flask renderers.
     */
    public static FlaskRendererFactory getFlaskRendererFactory() { return flaskRendererFactory; }

    /**
     * Sets the factory used to create flask renderers.
     */
    public static void setFlaskRendererFactory( FlaskRendererFactory factory ) { flaskRendererFactory = factory; }

    public GraphicalFlask(Solution peer, String source) {
        super();
        init(peer, source);
    }

    public GraphicalFlask(Solution peer, String id, String source) {
        super(id);
        init(peer, source);
    }

    /**
     * The renderer is built from the peer, so the peer must be set first; the padding takes the
     * renderer's width at construction time and a height of 2.
     */
    private void init(Solution peer, String source) {
        this.peer = peer;
        this.source = source;
        peer.addSolutionListener(this);
        peer.setContainer(this);
        label = new ISubsciptLabel(peer.getName());
        renderer = flaskRendererFactory.getFlaskRenderer(peer);
        padding = new IDFiller(renderer.getWidth(),2);
        // add components
        add(getRenderer());
        add(getPadding());
        add(getLabel());
        // initialise layout
        setLayout();
        // Runs after setLayout, so the constraints already exist when the renderer is anchored at
        // its preferred label point.
        anchorComponent(renderer,renderer.getPreferredLabelLocation());
    }

    /**
     * Only the solution is cloned and the source gets a "CLONE of " prefix; burner, scale and
     * display statuses start from their defaults.
     */
    public GraphicalFlask(GraphicalFlask other) {
        this( other.peer.clone(), "CLONE of "+other.source );
    }

    public Object clone() {
        return new GraphicalFlask(this);
    }

    /**
     * Also called directly with a null event from focusGained. Exceptions are printed and not
     * rethrown, so a failing equilibrium step does not stop the timer.
     */
    public void actionPerformed(ActionEvent ae) {
        if (getPeer() != null && getPeer().getThermal() != null && stirring != null)
            try {
                getPeer().findEquilibrium();
            } catch (Exception e) { e.printStackTrace(); }
    }

    public void connectionMade(ConnectionEvent ce) {
        Connection c = ce.getConnection();
        // Picks the component at the other end of the connection, whichever end this flask is.
        WorkbenchComponent other = (this == c.getIndependant())?c.getDependant():c.getIndependant();

        // Example: a flask-to-flask link made while a burner is attached hides the label, and so
        // does a burner link made while a flask is linked; only the second link of such a pair
        // hides it.
        if ( !(other instanceof Scale) && !(other instanceof Burner) )
        {
            flaskConnected = true;

            if (burner != null || scale != null) // a scale or burner is already connected
                setLabelStatus(false);
        }
        else if (flaskConnected)
            setLabelStatus(false);
    }
    /**
     * Every broken connection shows the label again, whatever connections remain; losing the
     * burner also clears the solution's thermal source through setBurner(null).
     */
    public void connectionBroken(ConnectionEvent ce) {
        Connection c = ce.getConnection();
        WorkbenchComponent other = (this == c.getIndependant())?c.getDependant():c.getIndependant();
        if (other == getBurner())
            setBurner(null);
        if (!( (other instanceof Burner) || (other instanceof Scale) ))
                flaskConnected = false;
        setLabelStatus(true);
    }

    public IShape getBoundingShape() {
        return getRenderer().getBoundingShape();
    }
    public void setLayout() {
        // Constraints are rebuilt from scratch each time, so calling this repeatedly does not
        // stack duplicates.
        removeAllConstraints();
        RelativeLocation a1 = getRenderer().getPreferredLabelLocation();
        RelativeLocation a2 = a1.createInverse();
        // When a burner or scale is attached and the preferred label location has a y of 1.0, the
        // location and its inverse are swapped, putting the label on the opposite side.
        if ( (burner != null || scale != null) && a1.getY() == 1.0 ) { // move the label away from the burner / scale below
            RelativeLocation temp = a1;
            a1 = a2;
            a2 = temp;
        }

        // The label is chained to the padding rather than to the renderer, so the 2-pixel filler
        // separates it from the flask.
        addConstraint( new IDConstraint( getRenderer(), a1, getPadding(), a2, 0, 0 ) );

        if ( getLabelStatus() )
            addConstraint( new IDConstraint( getPadding(), a1, getLabel(), a2, 0, 0 ) );
        if ( getDetailStatus() )
            addConstraint( new IDConstraint( getRenderer(), RelativeLocation.EAST, detail, RelativeLocation.EAST, 0, 0 ) );
        if ( getSpatulaStatus() )
            addConstraint( new IDConstraint( getRenderer(), RelativeLocation.NORTH_WEST, spatula, RelativeLocation.EAST, 2, 2 ) );
        doLayout();
    }

    public void focusGained() {
        super.focusGained();
         // Without heat no timer is needed. On first focus one equilibrium step runs at once
         // before the timer starts; otherwise the existing timer is sped up and restarted.
         if (getPeer().getThermal() != null) {
            if (stirring == null) {
                stirring = new Timer(FOCUSED_REFRESH_TIME,this);
                actionPerformed(null);
                stirring.start();;
            } else {
                stirring.setDelay(FOCUSED_REFRESH_TIME);
                stirring.restart();
            }
        }
    }

    public void focusLost() {
        super.focusLost();
        // With heat the timer keeps running at the slower rate; without heat it is stopped and
        // dropped so it can be recreated later.
        if (stirring != null) {
            if (getPeer().getThermal() != null)
                stirring.setDelay(NON_FOCUSED_REFRESH_TIME);
            else {
                stirring.stop();
                stirring = null;
            }
        }
    }

    public void solutionChanged(SolutionEvent se) {
        // Starts the timer when a thermal source appears, at the rate that matches the current
        // focus.
        if (getPeer().getThermal() != null && stirring == null) {
            if (hasFocus())
                stirring = new Timer(FOCUSED_REFRESH_TIME,this);
            else
                stirring = new Timer(NON_FOCUSED_REFRESH_TIME,this);
            stirring.start();
        }

        // Keeps the label in step with a renamed solution.
        if (!label.getText().equals(getPeer().getName()))
            label.setText(getPeer().getName());

        // Notifies observers of this component after every solution change, then repaints.
        setChanged();
        notifyObservers();
        repaint();
    }

    public boolean isDropSupported(IDesktopComponent cmp) {
        // Flask-on-flask drops are decided by the workbench, which assumes the desktop is a
        // Workbench; a burner is accepted only if the vessel allows it, and a scale or anything
        // else is refused.
        if (cmp instanceof GraphicalFlask) {
            GraphicalFlask other = (GraphicalFlask) cmp;
            Workbench wb = (Workbench) getDesktop();
            return wb.flasksAreCompatible(other,this);
        } else if (cmp instanceof Burner)
            return getPeer().getVessel().isBurnerCompatible();
        else if (cmp instanceof Scale)
                return false;
        return false;
    }

    public void setBurner(Burner b) {
        setBurner(b,true);
    }
    public void setBurner(Burner b,boolean triggerEvent) {
        burner = b;

        // Removing the burner always re-lays out. Adding one re-lays out only when the label side
        // may have to flip, and starts the timer at the focused rate whatever the focus.
        if (b == null)  {
            getPeer().setThermal(null);
            setLayout();
        } else {
            getPeer().setThermal(burner.getPeer());
            if (getRenderer().getPreferredLabelLocation().getY() == 1.0)
                setLayout();
            if (stirring == null) {
                stirring = new Timer(FOCUSED_REFRESH_TIME,this);
                stirring.start();
            }
        }
    }


    public static void logGraphicalFlaskBurnerDisconnect
            ( GraphicalFlask flask,
              Burner previousBurner,
              DecimalFormat dfVolume, DecimalFormat dfTemperature, long time, long eventId, String infoString)
    {
        // Fills a disconnect message with the event id as text, time, description, a fixed name
        // and both component ids, copies it into the event, then publishes it.
        Event evt = new Event();

       GraphicalFlaskBurnerDisconnect msg = new GraphicalFlaskBurnerDisconnect();

       msg.setId(Long.toString(eventId));
       msg.setTime_ms(time);
       msg.setDescription(infoString);
       msg.setName("GRAPHICALFLASK_BURNER_DISCONNECT");

       msg.setBurner_id(previousBurner.getIDesktopComponentID());
       msg.setFlask_id(flask.getIDesktopComponentID());

        // finish logging - put everything back in event
       EventManager.fillInFields(evt, msg, "SYRODOR_VLAB");
       EventManager.publishEvent(evt);
    }


    public static void logGraphicalFlaskBurnerConnect
            ( GraphicalFlask flask,
              Burner burner,
              DecimalFormat dfVolume,
              DecimalFormat dfTemperature,
              long time, long eventId, String infoString, String computerOperation)
    {
        Event evt = new Event();
        // Unlike the disconnect helper, this sets the event source to the flask's simple class
        // name.
        evt.setEventSource(flask.getClass().getSimpleName());

        GraphicalFlaskBurnerConnect msg = new GraphicalFlaskBurnerConnect();

         msg.setId(Long.toString(eventId));
         msg.setTime_ms(time);
         msg.setName("GRAPHICALFLASK_BURNER_CONNECT");
         msg.setDescription(infoString);

         msg.setBurner_id(burner.getIDesktopComponentID());
         msg.setFlask_id(flask.getIDesktopComponentID());

        // finish logging - put everything back in event
         EventManager.fillInFields(evt, msg, "SYRODOR_VLAB");
         EventManager.publishEvent(evt);
    }


    public void setScale(Scale s) {
        // A re-layout is needed only when the preferred label location has a y of 1.0, because
        // only then does an attached scale change the label side.
        scale = s;
        if (getRenderer().getPreferredLabelLocation().getY() == 1.0)
            setLayout();
    }

    public Burner getBurner() {
        return burner;
    }

    public Scale getScale() {
        return scale;
    }
    public int getState() {
        return renderer.getState();
    }

    /**
     * The label location is recorded before the state change so a re-layout happens only if it
     * moved; the status setters already re-lay out on their own changes.
     */
    public void setState(int s) {
        FlaskRenderer f = getRenderer();

        RelativeLocation before = f.getPreferredLabelLocation();
        f.setState(s);

       // Any state other than 0 shows the detail view when the renderer supports it; state 0 shows
       // it only if it is pinned as perpetual. For example, state 1 on a renderer that supports
       // both shows the detail view and the spatula.
       if (s != 0)
        setDetailStatus( isDetailSupported() );
       else
        setDetailStatus( perpetualDetailStatus && isDetailSupported() );

       if (s == 1)
        setSpatulaStatus( isSpatulaSupported() );
       else
        setSpatulaStatus( false );

        if (!f.getPreferredLabelLocation().equals( before ) )
            setLayout();
    }

    public boolean isStateSupported(int s) {
        return renderer.isStateSupported(s);
    }

    /**
     * The flag decides whether the detail view survives a return to state 0, and it is applied at
     * once.
     */
    public void setPerpetualDetailStatus(boolean p) {
        perpetualDetailStatus = p;
        setDetailStatus(p);
    }

    public void setDetailStatus(boolean d) {
        // Nothing happens when the status is unchanged, which prevents adding the same child
        // twice; the detail view is created once and reused.
        if (d != getDetailStatus()) {
            detailStatus = d;
            if (d) {
                if (detail == null)
                    detail = new DetailView(getRenderer());
                add(detail);
            } else {
                remove(detail);
            }
            setLayout();
        }
    }

        public void setLabelStatus(boolean l) {
        if (l != getLabelStatus()) {
            labelStatus = l;
            if (l) {
                 // A fresh label is built with the current name each time it is shown, so getLabel
                 // returns the new instance afterwards.
                 label = new ISubsciptLabel(peer.getName());
                add(label);

            } else {
                remove(label);
            }
            setLayout();
        }
    }

    public void setSpatulaStatus(boolean d) {
        if (d != getSpatulaStatus()) {
            spatulaStatus = d;
            if (d) {
                // The spatula is created once and reused across show and hide.
                if (spatula == null)
                    spatula = new Spatula();
                add(spatula);
            } else {
                remove(spatula);
            }
            setLayout();
        }
    }

    public boolean isDetailSupported() { return renderer.isDetailSupported(); }
    public boolean isSpatulaSupported() { return renderer.isSpatulaSupported(); }

    public FlaskRenderer getRenderer() {
        return renderer;
    }

    /**
     * Converts child bounds to the parent's coordinates by adding this component's origin.
     * Example: a flask at (100,50) with its renderer at (4,6) gives x 104 and y 56, with the
     * renderer's size.
     */
    public Rectangle getRendererAbsoluteBounds() { return new Rectangle( getX()+renderer.getX(),getY()+renderer.getY(), renderer.getWidth(), renderer.getHeight() ); }
    public Rectangle getLabelAbsoluteBounds() { return new Rectangle( getX()+label.getX(),getY()+label.getY(), label.getWidth(), label.getHeight() ); }

    public ISubsciptLabel getLabel() {
        return label;
    }

    public IDFiller getPadding() {
        return padding;
    }

    public Solution getPeer() {
        return peer;
    }

    public String getSource() {
        return source;
    }

    public boolean getDetailStatus() {
        return detailStatus;
    }

    public boolean getSpatulaStatus() {
        return spatulaStatus;
    }

    public boolean getLabelStatus() {
        return labelStatus;
    }

    public boolean getPerpetualDetailStatus() {
        return perpetualDetailStatus;
    }




    /**
     * The weight comes straight from the solution.
     */
    public double getWeight() { return getPeer().getWeight(); }
}
