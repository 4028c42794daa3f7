package syrodor.logging;

import syrodor.actions.ActionManager;
import syrodor.actions.ActionManagerListener;
import syrodor.actions.ActionName;
import syrodor.actions.DefaultActionName;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.util.StringUtils;
import syrodor.vlab.ConfigurationEvent;
import syrodor.vlab.ConfigurationListener;
import syrodor.vlab.ConfigurationManager;
import syrodor.vlab.VLabFrame;
import syrodor.vlab.VirtualLab;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.vlab.workspace.Workspace;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.vlab.workspace.WorkspaceModelListener;
import syrodor.vlab.workspace.WorkspacePage;
import syrodor.vlab.workspace.event.WorkspaceEvent;
import syrodor.vlab.workspace.event.WorkspaceListener;
import syrodor.widgets.DesktopListener;
import syrodor.widgets.DesktopSelectionListener;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;
import syrodor.widgets.event.RubberBandEvent;
import syrodor.widgets.event.RubberBandListener;
import syrodor.workbench.Connection;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.WorkbenchModel;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * This Logger is a restricted version of the VLab logger in order to support OLI sessionID and tutorMessage dtd.
 * 
 * The logger uses the ActionManagerListener to capture actions.
 * 
 * <i>Note:</i> only one vlFrame is expected at any given time.
 */
public class OLILogger extends AbstractVLabLogger implements WorkspaceModelListener, WorkspaceListener,
        ConnectionListener, DesktopListener, DesktopSelectionListener, ActionManagerListener, RubberBandListener,
        ConfigurationListener, DragListener, SolutionListener, Observer {
    /** Integer reference for each event in a session **/
    protected int eventNum = 0;
    /**
     * Sent as actionId in the session map of each message.
     */
    protected int actionID = 0;
    /** Formatting variables **/
    protected int charLimit = 255;
    /**
     * newline and tab are empty by default. Messages then come out on a single line and tabify
     * changes nothing.
     */
    protected String newline = "";
    protected String tab = "";
    protected String user;
    /** OLI sessionID **/
    protected String sessionID;
    /** Id of vLab event **/
    protected String eventOrigin;
    /** Formatting for date **/
    protected DateFormat dateFormat;
    /** Formatting for time **/
    protected DateFormat timeFormat;
    /** Time zone of vLab **/
    protected String timeZoneFormat;
    /** old description **/
    protected StringBuilder oldDescription = null;
    /** Tutor message context id **/
    protected String contextMessageId = null;
    /** Authorization Token for session **/
    protected String authToken = null;

    /* Stored data for log building */
    protected GraphicalFlask selectedFlask = null;
    protected Workbench selectedWorkbench = null;
    /* isRubberBanding applies to rubber band actions */
    private boolean isRubberBanding = false;
    /**
     * Selection held when the current rubber band began. It is compared with the final selection
     * when the band ends.
     */
    private List<IDesktopComponent> preSelection = null;

    /**
     * Basic, required constructor.
     * 
     * @param user
     * @param sessionID
     * @param contextMessageId
     * @param authToken
     * @param workspaceModel
     * @param actionManager
     * @param configManager
     * @param dest
     */
    public OLILogger(String user, String sessionID, String contextMessageId, String authToken,
            final WorkspaceModel workspaceModel, final ActionManager actionManager,
            final ConfigurationManager configManager, final LogDestination dest) {
        /* Set time formats */
        dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // kk gives hours 1 to 24 and SS gives at least two digits of milliseconds.
        timeFormat = new SimpleDateFormat("kk:mm:ss.SS");
        TimeZone tz = TimeZone.getDefault();
        timeZoneFormat = tz.getID();
        /* Set OLI log data variables */
        this.user = user;
        this.sessionID = sessionID;
        /* The eventOrigin will a constant for vLab */
        this.eventOrigin = "SYRODOR_VLAB";
        this.contextMessageId = contextMessageId;
        this.authToken = authToken;
        /* Setup log destination */
        this.addDestination(dest);
        /* Register appropriate listeners */
        actionManager.addActionManagerListener(this);
        workspaceModel.addListener(this);
        // Workbenches already in the model are hooked up here by hand, so their connection,
        // desktop and selection events are logged as well as those of workbenches added later.
        for (Workbench workbench : workspaceModel.getElements()) {
            this.elementAdded(workbench);
        }
        // Starts from the workspace's current workbench. elementSelected and elementDeselected
        // keep it up to date afterwards.
        selectedWorkbench = workspaceModel.getCurrent();
        configManager.addConfigurationListener(this);
    }
    
    /**
     * Builds an XML string for the basic elements of a specific action.
     */
    protected StringBuilder buildLogAction() {
        // Builds the full message for one event. The description to embed must already be in
        // oldDescription.
        Calendar cal = Calendar.getInstance();
        cal.getTime();
        StringBuilder builder = new StringBuilder();
        builder.append(tabify(buildTutorMessageSequence()));
        return builder;
    }

    /**
     * Builds the tutor_related_message_sequence element for an OLI tutor message session.
     */
    protected StringBuilder buildTutorMessageSequence() {
        StringBuilder builder = new StringBuilder();
        // Constants
        String minorVersion = "0.1";
        // XML header
        builder.append("<?xml version=").append(addQuotes("1.0")).append(" encoding=\"UTF-8\"?>").append(newline);
        // The version attribute is written in double quotes through addQuotes. The tool message
        // inside uses single quotes.
        builder.append("<tutor_related_message_sequence version_number= ").append(addQuotes(minorVersion))
                .append(">").append(newline);
        // Tool Message
        builder.append(tabify(buildToolMessage()));
        // Adds closing tag.
        builder.append("</tutor_related_message_sequence>").append(newline);
        return builder;
    }

    /**
     * Builds the tool_message element for an OLI tutor message session.
     */
    protected StringBuilder buildToolMessage() {
        StringBuilder builder = new StringBuilder();
        // A null context id is written as the text "null".
        builder.append("<tool_message context_message_id='").append(contextMessageId).append("'>").append(newline);
        builder.append(tabify(buildSemanticEvent()));
        // Embeds the description stored by log(). When tab or newline is set, tabify edits that
        // builder in place, so the caller's builder is changed as well.
        builder.append(tabify(oldDescription));
        builder.append("</tool_message>").append(newline);
        return builder;
    }

    /**
     * Builds the semantic_event element for an OLI tutor message session.
     */
    protected StringBuilder buildSemanticEvent() {
        StringBuilder builder = new StringBuilder();
        // transaction_id starts at 0 and increases by one for each message built, across the whole
        // session.
        builder.append("<semantic_event transaction_id='" + eventNum++ + "' ");
        builder.append("name='Attempt' ");
        builder.append("subtype='VLAB_ACTION'/>").append(newline);
        return builder;
    }

    /**
     * Builds the action element, truncated to the character limit.
     */
    protected StringBuilder buildAction(String actionName) {
        // A name longer than charLimit keeps only its first 255 characters. A null name throws
        // here.
        if (actionName.length() > this.charLimit) {
            actionName = actionName.substring(0, this.charLimit);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<action>");
        builder.append(actionName);
        builder.append("</action>").append(newline);
        return builder;
    }

    /**
     * An overloaded method that passes this method on to another method that does the actual work.
     */
    protected StringBuilder buildInput(StringBuilder input) {
        return buildInput(input.toString());
    }

    /**
     * Builds the input element for an OLI tutor message session.
     * 
     * @param input: String. Builds the input for an action based on variables.
     */
    protected StringBuilder buildInput(String input) {
        StringBuilder builder = new StringBuilder();
        // Content longer than charLimit is cut, so 300 characters become the first 255. A null
        // input is written as the text "null".
        if (input != null && input.length() > this.charLimit) {
            input = input.substring(0, this.charLimit);
        }
        builder.append("<input>");
        builder.append(input);
        builder.append("</input>").append(newline);
        return builder;
    }

    /**
     * Builds an XML string for a GraphicalFlask.
     * 
     * @param flask, the GraphicalFlask to return information on.
     * @param sel_ID, the object identifier.
     */
    protected StringBuilder xmlComponent(GraphicalFlask flask, int sel_ID) {
        StringBuilder builder = new StringBuilder();
        Solution solution = flask.getPeer();
        builder.append("<selection>");
        builder.append("sel_id=").append(sel_ID).append("; ");
        builder.append("id=").append(flask.getIDesktopComponentID()).append("; ");
        builder.append("type=").append(getName(flask)).append("; ");
        builder.append("name=").append(escape(solution.getName())).append("; ");
        builder.append("T=").append(solution.getTemperature()).append("; ");
        builder.append("V=").append(solution.getVolume()).append("; ");
        builder.append("contents=").append(solution.getSpeciesConcentrationString());
        builder.append("</selection>").append(newline);
        return overCharLimit(builder, sel_ID);
    }
    
    /**
     * Builds an XML string for a Scale.
     * 
     * @param scale, the Scale to return information on.
     * @param sel_ID, the object identifier.
     */
    protected StringBuilder xmlComponent(Scale scale, int sel_ID) {
        // Scale fields are separated by ";" with no space, unlike flask entries.
        StringBuilder builder = new StringBuilder();
        builder.append("<selection>");
        builder.append("sel_id=").append(sel_ID).append("; ");
        builder.append("id=").append(scale.getIDesktopComponentID()).append(";");
        builder.append("type=scale;");
        builder.append("m=").append(scale.getReading()).append(";");
        builder.append("</selection>").append(newline);
        return overCharLimit(builder, sel_ID);
    }
    
    /**
     * Builds an XML string for a Burner.
     * 
     * @param burner, the Burner to return information on.
     * @param sel_ID, the object identifier.
     */
    protected StringBuilder xmlComponent(Burner burner, int sel_ID) {
        // Burner entries carry no sel_id and are never split by overCharLimit.
        StringBuilder builder = new StringBuilder();
        builder.append("<selection>");
        builder.append("id=").append(burner.getIDesktopComponentID()).append(";");
        builder.append("type=Burner;");
        builder.append("</selection>").append(newline);
        return builder;
    }
    
    /**
     * Splits up a log string over the database character limit.
     * 
     * @param builder, log information excluding ID information.
     * @param sel_ID, the current object ID we are working with.
     */
    protected StringBuilder overCharLimit(StringBuilder builder, int sel_ID) {
        // Splits one selection element into pieces so no piece carries more than charLimit
        // characters of content. The first piece keeps the original start tag and takes 255
        // characters. Each later piece starts with "<selection>" plus an ID such as "sel_id:0;" (9
        // characters), so it holds 255 - 9 = 246 characters of content. The builder is changed in
        // place and returned.
        String starttag = "<selection>";
        String endtag = "</selection>";
        String ID = "sel_id:" + sel_ID + ";";
        double parts=0;
        double currentpos = starttag.length();
        int contentlength = builder.length() - (starttag.length() + endtag.length());
        double templimit = charLimit - ID.length();
        // Built string is not over character limit.
        if (contentlength <= charLimit) {
            return builder;
        } else {
            // parts is a double, so the loop below runs ceil((contentlength - 255) / 246) times.
            // With 300 content characters it runs once and gives pieces of 255 and 45. With 501 it
            // also runs once, giving 255 and 246. With 502 it runs twice, giving 255, 246 and 1.
            parts = (contentlength - charLimit)/templimit;
            // Position after the first part.
            currentpos = currentpos + charLimit;
            for (int i = 0; i < parts; i++){
                // Add tag to separate string.
                builder.insert((int) currentpos, "" + endtag + newline);
                currentpos = currentpos + endtag.length() + newline.length();
                // Each pass inserts an end tag plus newline, then a start tag plus ID, and moves
                // on 246 + 11 + 9 = 266 characters. The next cut therefore falls after 246 more
                // content characters. Cuts are made by count only, so a field can be split across
                // two pieces.
                // Add ID to text.
                builder.insert((int) currentpos, "" + starttag + ID);
                // Position after the next part.
                currentpos = currentpos + templimit + starttag.length() + ID.length();
            }
            return builder;
        }
    }
        
    /** Returns the text with its markup characters escaped for element content; null gives "null". */
    protected String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns a string with double quotes on the sides of a test string.
     * 
     * @param sample, original string to add double quotes to.
     */
    protected String addQuotes(String sample) {
        return "\"" + sample + "\"";
    }

    /**
     * Generally passed a string messge describing events.
     * 
     * @param description: A StringBuilder string describing the user's actions.
     */
    protected void log(StringBuilder description) {
        HashMap<String, String> sessionInfo = new HashMap<String, String>();
        // oldDescription has to be set before buildLogAction runs. buildToolMessage reads this
        // field, not a parameter, to put the event description into the message.
        oldDescription = description;
        StringBuilder builder = new StringBuilder();
        builder.append(buildLogAction());
        // Build a hashmap for the pieces of the message
        sessionInfo.put("authToken", this.authToken);
        sessionInfo.put("userGuid", this.user);
        sessionInfo.put("SessionId", this.sessionID);
        sessionInfo.put("SourceId", this.eventOrigin);
        sessionInfo.put("InfoType", "tutor_message.dtd");
        // actionId starts at 0 and increases once per logged message, whatever destinations are
        // registered. It is sent as a string.
        sessionInfo.put("actionId", "" + actionID++);
        // OLIDatabaseLogDestination also receives the session map. Every other destination gets
        // only the XML text.
        for (LogDestination destination : destinations) {
            if (destination instanceof OLIDatabaseLogDestination) {
                // Format and send out message information using OLIDatabaseLogDestination
                ((OLIDatabaseLogDestination) destination).writeLog(sessionInfo, builder.toString());
            } else {
                // Send information out using inputed log destinations
                destination.writeLog(builder.toString());
            }
        }
    }

    /**
     * Only flasks, scales and burners are described. For any other component this returns null,
     * and appending it writes the text "null" into the log.
     */
    protected StringBuilder xmlComponent(IDesktopComponent component, int sel_ID) {
        if (component instanceof GraphicalFlask) {
            return xmlComponent((GraphicalFlask) component, sel_ID);
        } else if (component instanceof Scale) {
            return xmlComponent((Scale) component, sel_ID);
        } else if (component instanceof Burner) {
            return xmlComponent((Burner) component, sel_ID);
        } else {
            return null;
        }
    }

    /**
     * Builds an XML string for the GraphicalFlask holding a Solution.
     * 
     * @param solution, the Solution whose flask to return information on.
     * @param sel_ID, the object identifier.
     */
    protected StringBuilder xmlFlask(Solution solution, int sel_ID) {
        // The solution's container must be a GraphicalFlask, or this cast throws. The type field
        // is the vessel name, as in getName.
        GraphicalFlask flask = (GraphicalFlask) solution.getContainer();
        StringBuilder builder = new StringBuilder();
        builder.append("<selection>");
        builder.append("sel_id=").append(sel_ID).append("; ");
        builder.append("id=").append(flask.getIDesktopComponentID()).append("; ");
        builder.append("type=").append(solution.getVessel().getName()).append("; ");
        builder.append("name=").append(escape(solution.getName())).append("; ");
        builder.append("T=").append(solution.getTemperature()).append("; ");
        builder.append("V=").append(solution.getVolume()).append("; ");
        builder.append("contents=").append(solution.getSpeciesConcentrationString());
        builder.append("</selection>").append(newline);
        return overCharLimit(builder, sel_ID);
    }

    /**
     * Builds an XML string for a GraphicalFlask, using a sel_ID of 0.
     * 
     * @param flask, the GraphicalFlask to return information on.
     */
    protected StringBuilder xmlFlask(GraphicalFlask flask) {
        // Same layout as xmlFlask(Solution, int), with sel_id fixed at 0.
        StringBuilder builder = new StringBuilder();
        Solution solution = flask.getPeer();
        builder.append("<selection>");
        builder.append("sel_id=0; ");
        builder.append("id=").append(flask.getIDesktopComponentID()).append("; ");
        builder.append("type=").append(solution.getVessel().getName()).append("; ");
        builder.append("name=").append(escape(solution.getName())).append("; ");
        builder.append("T=").append(solution.getTemperature()).append("; ");
        builder.append("V=").append(solution.getVolume()).append("; ");
        builder.append("contents=").append(solution.getSpeciesConcentrationString());
        builder.append("</selection>").append(newline);
        return overCharLimit(builder, 0);
    }

    /**
     * Builds an XML string for a Burner.
     * 
     * @param burner, the burner to return information on.
     */
    protected StringBuilder xmlBurner(Burner burner) {
        StringBuilder builder = new StringBuilder();
        builder.append("<burner>").append(newline);
        builder.append(tab).append("<id>").append(burner.getIDesktopComponentID()).append("</id>").append(newline);
        builder.append("</burner>").append(newline);
        return builder;
    }

    /**
     * Builds an XML string for a given replacement of component IDs.
     * 
     * @param oldIDs, A list of the previous component IDs.
     * @param newIDs, A list of the current component IDs.
     */
    protected StringBuilder xmlMapping(List<String> oldIDs, List<String> newIDs) {
        StringBuilder builder = new StringBuilder();
        // Pairs IDs by index into one string, for example "1>4;2>5;". Both lists must be non-null,
        // and newIDs must be at least as long as oldIDs. The result passes through buildInput, so
        // it is cut to 255 characters.
        for (int index = 0; index < oldIDs.size(); index++) {
            builder.append(oldIDs.get(index)).append(">").append(newIDs.get(index)).append(";");
        }
        return buildInput(builder);
    }

    /**
     * Get the name for a given DesktopComponent. The name of the given component depends on its class.
     * 
     * @param component
     * @return
     */
    protected String getName(IDesktopComponent component) {
        String name;
        // Flasks are named by their vessel. Other components use their simple class name, such as
        // "Scale" or "Burner".
        if (component instanceof GraphicalFlask) {
            GraphicalFlask flask = (GraphicalFlask) component;
            name = flask.getPeer().getVessel().getName();
        } else {
            name = component.getClass().getSimpleName();
        }
        return name;
    }

    /**
     * Indents every line of the builder by one tab. The builder is edited in place and also
     * returned. With the default empty tab and newline it returns its argument untouched, null
     * included. Otherwise it adds a tab at the start and after each newline except a final one.
     */
    protected StringBuilder tabify(StringBuilder builder) {
        if (tab.length() == 0 && newline.length() == 0) {
            return builder;
        }
        int index = 0;
        int start = 0;
        String newlinetab = newline.concat(tab);
        builder.insert(0, tab);
        builder.append("");
        while (start < builder.length()) {
            index = builder.indexOf(newline, start);
            // A newline as the last character is left without a tab after it, so the next appended
            // element starts at the indent the caller chooses.
            if (index < 0 || index == builder.length() - 1) {
                break;
            }
            // The one-character replace and the step of two below assume newline and tab are one
            // character each.
            builder.replace(index, index + 1, newlinetab);
            start = index + 2;
        }
        return builder;
    }

    /**
     * The WorkspaceModelListener interface method that is called when a new workbench has been added to the workspace.
     * 
     * @param workbench, the workbench that has been added.
     */
    @Override
    public void elementAdded(Workbench workbench) {
        // The workbench's model must be a WorkbenchModel, or this cast throws.
        WorkbenchModel model = (WorkbenchModel) workbench.getModel();
        model.addConnectionListener(this);
        model.addDesktopListener(this);
        model.addSelectionListener(this);
    }

    /**
     * The WorkspaceModelListener interface method that is called when a new workbench has been removed from the
     * workspace.
     * 
     * @param workbench, the workbench that has been removed.
     */
    @Override
    public void elementRemoved(Workbench workbench) {
        WorkbenchModel model = (WorkbenchModel) workbench.getModel();
        model.removeConnectionListener(this);
        model.removeDesktopListener(this);
        model.removeSelectionListener(this);
    }

    /**
     * The WorkspaceModelListener interface method that is called when a new current workbench has been selected within
     * the workspace.
     * 
     * @param workbench, the workbench that has been selected.
     */
    public void elementSelected(Workbench workbench) {
        selectedWorkbench = workbench;
    }

    /**
     * The WorkspaceModelListener interface method that is called when an old workbench was deselected.
     * 
     * @param workbench, the workbench that has been deselected.
     */
    public void elementDeselected(Workbench workbench) {
        // Cleared on any deselection, whichever workbench is passed.
        selectedWorkbench = null;
    }

    /**
     * Empty method; showing help is not logged.
     */
    public void displayHelp() {
    }

    public void hideHelp() {
    }

    /**
     * A WorkspaceListener interface method that defines actions to be taken when a new WorkspacePage is added to a
     * Workspace.
     * 
     * @param we, the WorkspaceEvent that represents this occurrence.
     */
    public void pageAdded(WorkspaceEvent we) {
        WorkspacePage page = we.getPage();
        // Only workbench pages get drag and rubber band listeners. Other page types are skipped.
        if (page instanceof WorkbenchPage) {
            WorkbenchPage wbPage = (WorkbenchPage) page;
            Workbench workbench = wbPage.getWorkbench();
            workbench.addDragListener(this);
            workbench.addRubberBandListener(this);
        }
    }

    /**
     * A WorkspaceListener interface method that defines actions to be taken when a new WorkspacePage is removed from a
     * Workspace.
     * 
     * @param we, the WorkspaceEvent that represents this occurrence.
     */
    public void pageRemoved(WorkspaceEvent we) {
        WorkspacePage page = we.getPage();
        if (page instanceof WorkbenchPage) {
            WorkbenchPage wbPage = (WorkbenchPage) page;
            Workbench workbench = wbPage.getWorkbench();
            workbench.removeDragListener(this);
            workbench.removeRubberBandListener(this);
        }
    }

    /**
     * A WorkspaceListener interface method that defines actions to be taken when a pre-existing WorkspacePage is named
     * or renamed depending on its page type.
     * 
     * @param we, the WorkspaceEvent that represents this occurrence.
     */
    public void pageRenamed(WorkspaceEvent we) {
    }

    /**
     * A WorkspaceListener interface method that defines actions to be taken when a new WorkspacePage is reordered
     * within a Workspace.
     * 
     * @param we, the WorkspaceEvent that represents this occurrence.
     */
    public void pageReordered(WorkspaceEvent we) {
    }

    /**
     * A WorkspaceListener interface method that defines actions to be taken when a new page is selected within a
     * Workspace.
     * 
     * @param we, the WorkspaceEvent that represents this occurrence.
     */
    public void pageSelected(WorkspaceEvent we) {
    }

    /**
     * The RubberBandListener interface method that is called when rubber banding starts.
     * 
     * @param re, the RubberBandEvent that represents this occurrence.
     */
    public void rubberBandInitiated(RubberBandEvent re) {
        isRubberBanding = true;
        preSelection = re.getSelected();
    }

    /**
     * The RubberBandListener interface method that is called when rubber banding stops.
     * 
     * @param re, the RubberBandEvent that represents this occurrence.
     */
    public void rubberBandTerminated(RubberBandEvent re) {
        // The flag must be cleared before the call below, because selectionChanged returns at once
        // while isRubberBanding is true. The whole band is logged as one change, from the
        // selection at its start to the selection at its end.
        isRubberBanding = false;
        selectionChanged(preSelection, re.getSelected());
    }

    /**
     * The ConfigurationListener interface method that is called when the VirtualLab has a configuration change.
     * 
     * @param ce, the ConfigurationEvent that represents this occurrence.
     */
    @Override
    public void configurationChanged(ConfigurationEvent ce) {
        // Configuration event types other than INIT, PROBLEM and UNKNOWN are not logged.
        switch (ce.getType()) {
        case INIT:
            vlabInitiated(ce.getManager());
            break;
        case PROBLEM:
            vlabProblemLoaded(ce.getManager());
            break;
        case UNKNOWN:
            vlabUnknownsSet(ce.getManager());
            break;
        default:
            break;
        }
    }

    protected void vlabInitiated(ConfigurationManager manager) {
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("VLAB_INIT"));
        builder.append(tab).append("<selection>Virtual Lab</selection>").append(newline);
        builder.append(tab).append(buildInput("Virtual Lab Version" + VirtualLab.getVersionString()));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the loaded problem file and starts listening to the pages of the workspace.
     * 
     * @param manager
     */
    protected void vlabProblemLoaded(ConfigurationManager manager) {
        String path = manager.getProblemFile();
        // Takes the text after the last "/", or failing that after the last "\". "a/b/p.xml" gives
        // "p.xml", "C:\x\p.xml" gives "p.xml", and a path with neither separator is used whole.
        int index = path.lastIndexOf("/") + 1;
        index = (index <= 0) ? (path.lastIndexOf("\\") + 1) : index;
        String file = path.substring(index);
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("LOAD_PROBLEM"));
        builder.append(tab).append("<selection>Virtual Lab</selection>").append(newline);
        builder.append(tab).append(buildInput(file));
        builder.append("</event_descriptor>").append(newline);
        log(builder);

        // Drag and rubber band listeners are attached only from this point on. Pages already in
        // the workspace are replayed through pageAdded so their workbenches are covered too.
        VLabFrame vlFrame = manager.getGUI();
        Workspace workspace = vlFrame.getWorkspace();
        workspace.addWorkspaceListener(this);
        for (index = 0; index < workspace.getPageCount(); index++) {
            pageAdded(new WorkspaceEvent(workspace, workspace.getPage(index), index));
        }
    }

    protected void vlabUnknownsSet(ConfigurationManager manager) {
        String data = manager.getUnknownString();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("UNKNOWNMANAGER_SET_DATA"));
        builder.append(tab).append("<selection>Virtual Lab</selection>").append(newline);
        builder.append(tab).append(buildInput(data));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * The ConnectionListener interface method that ia called when a connection is made between two components.
     * 
     * @param ce, the ConnectionEvent that represents this occurrence.
     */
    public void connectionMade(ConnectionEvent ce) {
        Connection conn = ce.getConnection();
        WorkbenchComponent comp1 = conn.getDependant();
        WorkbenchComponent comp2 = conn.getIndependant();
        if (comp1 instanceof GraphicalFlask) {
            String name1;
            name1 = ((GraphicalFlask) comp1).getLabel().getText();
            name1 = StringUtils.removeTags(name1);
        } else {
            String name1;
            name1 = comp1.getClass().getSimpleName();
        }
        if (comp2 instanceof GraphicalFlask) {
            String name2 = ((GraphicalFlask) comp2).getLabel().getText();
            name2 = StringUtils.removeTags(name2);
        } else {
            String name2;
            name2 = comp2.getClass().getSimpleName();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_CONNECT_COMPONENT"));
        // The dependant component is always sel_id 0 and the independant one sel_id 1.
        builder.append(tabify(xmlComponent(comp1, 0)));
        builder.append(tabify(xmlComponent(comp2, 1)));
        comp1.getIDesktopComponentID();
        comp2.getIDesktopComponentID();
        // Two flasks log the dependant as source and the independant as recipient. A link
        // involving a scale logs that scale's reading, and the dependant is checked first. Any
        // other pairing writes no input element.
        if (comp1 instanceof GraphicalFlask && comp2 instanceof GraphicalFlask) {
            builder.append(tab).append(buildInput("source=" + comp1.getIDesktopComponentID() + ";recipient="+ comp2.getIDesktopComponentID()));
        }
        else if ((comp1 instanceof Scale) || (comp2 instanceof Scale)) {
            if (comp1 instanceof Scale) {
                builder.append(buildInput("reading="+((Scale)comp1).getReading()));
            }
            else if (comp2 instanceof Scale) {
                builder.append(buildInput("reading="+((Scale)comp2).getReading()));
            }
        }
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * The ConnectionListener interface method that is called when a connection is broken between two components.
     * 
     * @param ce, the ConnectionEvent that represents this occurrence.
     */
    public void connectionBroken(ConnectionEvent ce) {
        Connection conn = ce.getConnection();
        WorkbenchComponent comp1 = conn.getDependant();
        WorkbenchComponent comp2 = conn.getIndependant();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_DISCONNECT_COMPONENT"));
        builder.append(tabify(xmlComponent(comp1, 0)));
        builder.append(tabify(xmlComponent(comp2, 1)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * The DesktopListener interface method that is called when a component is added to the desktop.
     * 
     * @param component the component that was added.
     */
    public void componentAdded(IDesktopComponent component) {
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_ADD_COMPONENT"));
        builder.append(tabify(xmlComponent(component, 0)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
        // Listening starts only after the add has been logged. Flask solutions, scales and burners
        // then report their own changes through solutionChanged and update.
        if (component instanceof GraphicalFlask) {
            Solution solution = ((GraphicalFlask) component).getPeer();
            solution.addSolutionListener(this);
        } else if (component instanceof Scale) {
            Scale scale = (Scale) component;
            scale.addObserver(this);
        } else if (component instanceof Burner) {
            Burner burner = (Burner) component;
            burner.addObserver(this);
        }
    }

    /**
     * The DesktopListener interface method that is called when the whole desktop is cleared.
     * 
     * @param components the data that the desktop contained before being cleared.
     */
    public void componentsCleared(List<IDesktopComponent> components) {
        // Clearing is logged as one WORKBENCH_REMOVE_COMPONENT event per component, and each
        // component's listeners are detached.
        componentsRemoved(components);
    }

    /**
     * The DesktopListener interface method that is called when components are removed from the desktop.
     * 
     * @param components the components that were removed.
     */
    public void componentsRemoved(List<IDesktopComponent> components) {
        // sel_ID is the component's position in the list, starting at 0. Each component is logged
        // as a separate message.
        int sel_ID = 0;
        for (IDesktopComponent component : components) {
            componentRemoved(component, sel_ID);
            sel_ID++;
        }
    }

    /**
     * Called for each component removed from the desktop. This subroutine writes component data to the log.
     * 
     * @param component, the component that was removed.
     * @param sel_ID, the object identifier.
     */
    protected void componentRemoved(IDesktopComponent component, int sel_ID) {
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_REMOVE_COMPONENT"));
        builder.append(tabify(xmlComponent(component, sel_ID)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
        // Listeners are detached after the removal has been logged, so later changes to a removed
        // component are not logged.
        if (component instanceof GraphicalFlask) {
            Solution solution = ((GraphicalFlask) component).getPeer();
            solution.removeSolutionListener(this);
        } else if (component instanceof Scale) {
            Scale scale = (Scale) component;
            scale.deleteObserver(this);
        } else if (component instanceof Burner) {
            Burner burner = (Burner) component;
            burner.deleteObserver(this);
        }
    }

    /**
     * The DesktopSelectionListener method that is called when components had been selected without having
     * others selected previously.
     * 
     * @param newSelected the list of components that are now selected.
     */
    public void selectionAdded(List<IDesktopComponent> newSelected) {
        selectionChanged(Collections.<IDesktopComponent> emptyList(), newSelected);
    }

    /**
     * The DesktopSelectionListener method that is called when the selected component changed because the previous
     * component was deselected or the component was swapped with another.
     * 
     * @param oldSelected the list of components with their data and the component that was selected.
     * @param selected the list of components with their data and the component that is now selected.
     */
    public void selectionChanged(List<IDesktopComponent> oldSelected, List<IDesktopComponent> selected) {
        // Selection events fired during a rubber band are ignored. rubberBandTerminated reports
        // the net change once the band ends.
        if (isRubberBanding) {
            return;
        }
        boolean log = false;
        // Forgets the remembered flask once it appears among the deselected components, so
        // reselecting it later is logged again.
        if ((selectedFlask != null) && oldSelected.contains(selectedFlask)) {
            selectedFlask = null;
        }
        // Only a selection of exactly one GraphicalFlask that differs from the remembered one is
        // logged. A selection of several components clears the remembered flask without logging.
        // An empty selection and any non-flask component are not logged.
        if (selected.size() > 1) {
            selectedFlask = null;
            log = false;
        } else if (selected.size() == 1) {
            IDesktopComponent temp = selected.get(0);
            // Selecting the same flask again logs nothing, because it equals selectedFlask.
            if (!selected.isEmpty() && (temp instanceof GraphicalFlask) && !temp.equals(selectedFlask)) {
                selectedFlask = (GraphicalFlask) temp;
                log = true;
            }
        } else {
            log = false;
        }
        if (!log) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_SELECT_FLASK"));
        builder.append(tabify(xmlFlask(selectedFlask)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * The DesktopSelectionListener method that is called when components are deselected.
     * 
     * @param oldSelected the list of components that were selected.
     */
    public void selectionRemoved(List<IDesktopComponent> oldSelected) {
        selectionChanged(oldSelected, Collections.<IDesktopComponent> emptyList());
    }

    /**
     * An ActionManagerListener interface method that notifies when an action has been used.
     * 
     * @param name, the action name that was used.
     * @param relevantInfo, any relevant information that fully describes the action.
     */
    public void actionUsed(ActionName name, Map<String, Object> relevantInfo) {
        // Actions are matched by identity with the DefaultActionName constants. Any other action
        // is not logged.
        if (name == DefaultActionName.PRECIPITATE) {
            solutionPrecipitated(relevantInfo);
        } else if (name == DefaultActionName.FILTRATE) {
            solutionFiltrated(relevantInfo);
        } else if (name == DefaultActionName.EVAPORATE) {
            solutionEvaporated(relevantInfo);
        } else if (name == DefaultActionName.CUT) {
            componentsCut(relevantInfo);
        } else if (name == DefaultActionName.COPY) {
            componentsCopied(relevantInfo);
        } else if (name == DefaultActionName.PASTE) {
            componentsPasted(relevantInfo);
        }
    }

    /**
     * Logs the precipitation action.
     * 
     * @param relevantInfo the data on the precipitation.
     */
    protected void solutionPrecipitated(Map<String, Object> relevantInfo) {
        // relevantInfo must map "pre" and "post" to Solutions held in GraphicalFlasks. The source
        // is sel_id 0 and the result sel_id 1.
        Solution source = (Solution) relevantInfo.get("pre");
        Solution result = (Solution) relevantInfo.get("post");
        GraphicalFlask sourceFlask = (GraphicalFlask) source.getContainer();
        GraphicalFlask resultFlask = (GraphicalFlask) result.getContainer();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_PRECIPITATE"));
        builder.append(tabify(xmlFlask(source, 0)));
        builder.append(tabify(xmlFlask(result, 1)));
        builder.append(tab).append(buildInput("source=" + sourceFlask.getIDesktopComponentID()
                + "; result=" + resultFlask.getIDesktopComponentID()));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the evaporation action.
     * 
     * @param relevantInfo the data on the evaporation.
     */
    protected void solutionEvaporated(Map<String, Object> relevantInfo) {
        // Same keys and sel_id order as precipitation.
        Solution source = (Solution) relevantInfo.get("pre");
        Solution result = (Solution) relevantInfo.get("post");
        GraphicalFlask sourceFlask = (GraphicalFlask) source.getContainer();
        GraphicalFlask resultFlask = (GraphicalFlask) result.getContainer();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_EVAPORATE"));
        builder.append(tabify(xmlFlask(source, 0)));
        builder.append(tabify(xmlFlask(result, 1)));
        builder.append(tab).append(buildInput("source=" + sourceFlask.getIDesktopComponentID()
                + "; result=" + resultFlask.getIDesktopComponentID()));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the filtration action.
     * 
     * @param relevantInfo the data on the filtration.
     */
    protected void solutionFiltrated(Map<String, Object> relevantInfo) {
        // Same keys and sel_id order as precipitation.
        Solution source = (Solution) relevantInfo.get("pre");
        Solution result = (Solution) relevantInfo.get("post");
        GraphicalFlask sourceFlask = (GraphicalFlask) source.getContainer();
        GraphicalFlask resultFlask = (GraphicalFlask) result.getContainer();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_FILTRATE"));
        builder.append(tabify(xmlFlask(source, 0)));
        builder.append(tabify(xmlFlask(result, 1)));
        builder.append(tab).append(buildInput("source=" + sourceFlask.getIDesktopComponentID()
                + "; result=" + resultFlask.getIDesktopComponentID()));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the cut action.
     * 
     * @param relevantInfo the data on the cutting.
     */
    protected void componentsCut(Map<String, Object> relevantInfo) {
        int sel_ID = 0;
        @SuppressWarnings("unchecked")
        Collection<IDesktopComponent> components = (Collection<IDesktopComponent>) relevantInfo.get("contents");
        // Nothing is logged for null or empty contents, and neither eventNum nor actionID moves.
        // The map must also hold oldIDs and newIDs lists, which xmlMapping reads.
        if (components == null || components.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_CUT_COMPONENTS"));
        for (IDesktopComponent component : components) {
            builder.append(tabify(xmlComponent(component, sel_ID)));
            sel_ID++;
        }
        @SuppressWarnings("unchecked")
        List<String> oldIDs = (List<String>) relevantInfo.get("oldIDs");
        @SuppressWarnings("unchecked")
        List<String> newIDs = (List<String>) relevantInfo.get("newIDs");
        builder.append(tabify(xmlMapping(oldIDs, newIDs)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the copy action.
     * 
     * @param relevantInfo the data on the copying.
     */
    protected void componentsCopied(Map<String, Object> relevantInfo) {
        int sel_ID = 0;
        @SuppressWarnings("unchecked")
        Collection<IDesktopComponent> components = (Collection<IDesktopComponent>) relevantInfo.get("contents");
        // Same rule as cut: with no contents nothing is logged and no counters move.
        if (components == null || components.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_COPY_COMPONENTS"));
        for (IDesktopComponent component : components) {
            builder.append(tabify(xmlComponent(component, sel_ID)));
            sel_ID++;
        }
        @SuppressWarnings("unchecked")
        List<String> oldIDs = (List<String>) relevantInfo.get("oldIDs");
        @SuppressWarnings("unchecked")
        List<String> newIDs = (List<String>) relevantInfo.get("newIDs");
        builder.append(tabify(xmlMapping(oldIDs, newIDs)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Logs the paste action.
     * 
     * @param relevantInfo the data on the pasting.
     */
    protected void componentsPasted(Map<String, Object> relevantInfo) {
        int sel_ID = 0;
        @SuppressWarnings("unchecked")
        Collection<IDesktopComponent> components = (Collection<IDesktopComponent>) relevantInfo.get("contents");
        // Same rule as cut: with no contents nothing is logged and no counters move.
        if (components == null || components.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>");
        builder.append(tab).append(buildAction("WORKBENCH_PASTE_COMPONENTS"));
        for (IDesktopComponent component : components) {
            builder.append(tabify(xmlComponent(component, sel_ID)));
            sel_ID++;
        }
        @SuppressWarnings("unchecked")
        List<String> oldIDs = (List<String>) relevantInfo.get("oldIDs");
        @SuppressWarnings("unchecked")
        List<String> newIDs = (List<String>) relevantInfo.get("newIDs");
        builder.append(tabify(xmlMapping(oldIDs, newIDs)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Called when a drag starts on the desktop. This is not logged; only the end of a drag is.
     */
    @Override
    public void dragInitiated(DragEvent de) {
    }

    @Override
    public void dragTerminated(DragEvent de) {
        int sel_ID = 0;
        int x = 0;
        int y = 0;
        List<IDesktopComponent> dragged = de.getDragged();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("WORKBENCH_MOVE_COMPONENT"));
        // x and y end up holding the position of the last component in the iteration. When nothing
        // was dragged the input reads "x=0;y=0" and no selection element is written.
        for (IDesktopComponent component : dragged) {
            x = component.getX();
            y = component.getY();
            builder.append(tabify(xmlComponent(component, sel_ID)));
            sel_ID++;
        }
        builder.append(tab).append(buildInput("x=" + x + ";" + "y=" + y));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    @Override
    public void dragging(DragEvent de) {
    }

    /**
     * The SolutionListener interface method that is called when a solution changes. Renaming, insulation and mixing
     * are logged.
     * 
     * @param se the data on the event.
     */
    @Override
    public void solutionChanged(SolutionEvent se) {
        Solution result = (Solution) se.getSource();
        Solution original = se.getOriginal();
        Solution other = se.getOther();
        double volume = se.getVolumeRequested();
        // The event source is the resulting solution. For MIX, original is the recipient and other
        // is the source. Event types not named here are not logged.
        switch (se.getEventType()) {
        case NAME:
            solutionRenamed(original, result);
            break;
        case INSULATION:
            solutionInsulated(result);
            break;
        case MIX:
            solutionMixed(original, other, result, volume);
            break;
        default:
            break;
        }
    }

    protected void solutionInsulated(Solution result) {
        String temp = Double.toString(result.getTemperature());
        boolean insulated = result.getInsulated();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_SET_THERMAL"));
        builder.append(tabify(xmlFlask(result, 0)));
        // Records the temperature and insulation flag read after the change.
        builder.append(tab).append(buildInput("T=" + temp + "; " + "insulated=" + insulated));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Prepare for logging the solution mixing.
     * 
     * @param recipient the solution object that absorbed the mixture of the other two.
     * @param source the solution object that was combined with the recipient.
     * @param result the solution object that resulted from the combination.
     * @param volume the amount of source solution that was intended to be combined with the recipient solution.
     */
    protected void solutionMixed(Solution recipient, Solution source, Solution result, double volume) {
        StringBuilder builder = new StringBuilder();
        GraphicalFlask recipientFlask = (GraphicalFlask) recipient.getContainer();
        GraphicalFlask sourceFlask = (GraphicalFlask) source.getContainer();
        GraphicalFlask resultFlask = (GraphicalFlask) result.getContainer();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_MIX"));
        // Flasks are numbered source 0, recipient 1 and result 2.
        builder.append(tabify(xmlFlask(source, 0)));
        builder.append(tabify(xmlFlask(recipient, 1)));
        builder.append(tabify(xmlFlask(result, 2)));
        StringBuilder temp = new StringBuilder();
        temp.append("V=").append(volume).append("; ");
        temp.append("source=").append(sourceFlask.getIDesktopComponentID()).append("; ");
        temp.append("recipient=").append(recipientFlask.getIDesktopComponentID()).append("; ");
        temp.append("result=").append(resultFlask.getIDesktopComponentID());
        builder.append(tab).append(buildInput(temp));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    protected void solutionRenamed(Solution original, Solution result) {
        String oldName = original.getName();
        String newName = result.getName();
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SOLUTION_RELABEL"));
        // Described from the original solution, so the flask's old state goes alongside the old
        // and new names in the input.
        builder.append(tabify(xmlFlask(original, 0)));
        builder.append(tab).append(buildInput("old_name=" + escape(oldName) + "; " + "new_name=" + escape(newName)));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A Scale must notify with a Double holding the mass before taring. A Burner's argument is
        // not used. Notifications from any other Observable are ignored.
        if (observable instanceof Scale) {
            scaleTared((Scale) observable, ((Double) arg).doubleValue());
        } else if (observable instanceof Burner) {
            bunsenPowerChanged((Burner) observable);
        }
    }

    /**
     * Prepare for logging the scale being tared.
     * 
     * @param scale the scale that was tared.
     * @param oldMass the previous mass of the scale.
     */
    protected void scaleTared(Scale scale, double oldMass) {
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("SCALE_TARE"));
        builder.append(tabify(xmlComponent(scale, 0)));
        builder.append(tab).append(buildInput("old_mass=" + oldMass));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }

    /**
     * Prepare for logging the bunsen's power being changed.
     * 
     * @param burner the bunsen object whose power was changed.
     */
    protected void bunsenPowerChanged(Burner burner) {
        StringBuilder builder = new StringBuilder();
        builder.append("<event_descriptor>").append(newline);
        builder.append(tab).append(buildAction("BURNER_SET_POWER"));
        builder.append(tabify(xmlComponent(burner, 0)));
        builder.append(buildInput(burner.getBunsenPowerString()));
        builder.append("</event_descriptor>").append(newline);
        log(builder);
    }
}
