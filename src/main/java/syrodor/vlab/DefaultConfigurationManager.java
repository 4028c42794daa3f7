/*
 * Builds the lab's run-time settings from command-line switches, applet parameters or defaults,
 * and loads homework problem XML files into the shared models. Each configure variant gathers raw
 * strings and then calls the same setters: user and session IDs, loggers, language, assigned
 * problem, unknowns, repository and redirect. It ends by sending INIT to every registered
 * listener. Setters that detect a changed value push it into static helpers such as FileGrabber,
 * ImageLoader, In or UnknownManager and notify listeners through one reused ConfigurationEvent.
 * loadProblem parses a file, rejects files that need a newer version, then fills options,
 * modellers, knowledgebases, realms, viewers, transfer models and tools in a fixed order before
 * sending PROBLEM; setGUI must have been called first.
 */
package syrodor.vlab;

import syrodor.actions.ActionManager;
import syrodor.actions.DefaultActionName;
import syrodor.actions.HotKeyManager;
import syrodor.chemistry.KnowledgebaseManager;
import syrodor.chemistry.solutionmodeler.BoilingPointSolutionModeler;
import syrodor.chemistry.solutionmodeler.FreezingPointSolutionModeler;
import syrodor.chemistry.solutionmodeler.LiquidVolumeSolutionModeler;
import syrodor.chemistry.solutionmodeler.SolventConcentrationSolutionModeler;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;
import syrodor.chemistry.solutionmodeler.SpecificHeatSolutionModeler;
import syrodor.chemistry.solutionmodeler.WeightSolutionModeler;
import syrodor.data.Model;
import syrodor.international.In;
import syrodor.logging.ConsoleLogDestination;
import syrodor.logging.HumanReadableLogger;
import syrodor.logging.LocalFileLogDestination;
import syrodor.logging.LogDestination;
import syrodor.logging.OLIDatabaseLogDestination;
import syrodor.logging.OLILogger;
import syrodor.logging.RemoteLogDestination;
import syrodor.logging.VLabLogger;
import syrodor.logging.XMLLogger;
import syrodor.realm.RealmManager;
import syrodor.stockroom.StockroomModel;
import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Document;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;
import syrodor.unknown.UnknownManager;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventManager;
import syrodor.vlab.event.datastructures.VLabLoadProblem;
import syrodor.vlab.problems.RepositoryProblems;
import syrodor.vlab.transfer.TransferModel;
import syrodor.vlab.viewer.Viewer;
import syrodor.vlab.workspace.WorkspaceModel;
import syrodor.widgets.IMessageDialog;
import syrodor.widgets.ImageLoader;
import syrodor.workbench.WorkbenchComponentIdentifier;

import java.applet.Applet;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * This class configures the program from a variety of sources.  It can
 * configure the program from the command line, from an applet's parameters,
 * or with default settings, and it loads homework problem files.
 */

public class DefaultConfigurationManager implements ConfigurationManager {
    /**
     * Used whenever no language is given; setLanguage lowercases whatever it receives, and
     * getDefaultLanguage returns this constant.
     */
    protected static final String DEFAULT_LANG = "en";
    /**
     * Fallback problem path. setAssignedProblemFile first looks for a language-specific copy: with
     * language "fr" it inserts "_fr" before the extension and tries "assignments/Default_fr.xml".
     */
    protected static final String DEFAULT_PROBLEM
            = "assignments/Default.xml";
    
    /**
     * Every broadcast walks this list in insertion order and hands each listener the same shared
     * event object.
     */
    protected List<ConfigurationListener> listeners;
    
    /**
     * These models are injected by the constructor. loadViewers and loadTransferModels empty and
     * refill viewerModel and transferModel on each problem load.
     */
    protected StockroomModel stockroomModel;
    protected WorkspaceModel workspaceModel;
    protected Model<Viewer> viewerModel;
    protected Model<TransferModel> transferModel;
    
    /**
     * Used to switch the load-homework dialog action on or off and passed to every logger this
     * class builds.
     */
    protected ActionManager actionManager;
    protected HotKeyManager hotkeyManager;
    
    /**
     * Holds true only until the first problem load, because loadOptions resets it to false and
     * only an OPTIONS attribute turns it back on.
     */
    protected boolean evaporateToDrynessAllowed = true;
    /**
     * Starts true, and nothing in this class sets it false; the -chat switch assigns true again.
     */
    protected boolean isChatAllowed = true;
    
    /**
     * File-name part of the most recently loaded problem, without its directory, as split off by
     * setProblemFile.
     */
    protected String problemFilename = null;
    /**
     * Either the file given through configuration or the translated default found by
     * setAssignedProblemFile; it is null when no translated default exists.
     */
    protected String assignedProblemFilename = null;
    /**
     * These start as empty strings, so the first call to each setter counts as a change even when
     * it receives null: "" and null are different references and "".equalsIgnoreCase(null) is
     * false.
     */
    protected String redirectScript = "";
    protected String unknownString = "";
    protected String repositoryName = "";
    protected String repositoryURL = "";
    protected String language = "";
    /**
     * Read by createLogger when an XML or OLI logger is built, so both must be set before any
     * logging is configured.
     */
    protected String userID = null;
    protected String sessionID = null;
    /**
     * Only the applet path fills this, from the same log_service_url parameter that feeds the OLI
     * destination.
     */
    protected String logURL = null;
    /**
     * Directory part of the current problem path, including its trailing separator, or "" when the
     * path has none. Knowledgebase and realm loading receive it with their attributes.
     */
    protected String prefix;
    /**
     * Parsed document of the current problem. It is null before a load, and also null after a read
     * or parse failure.
     */
    protected Document properties;
    /**
     * The single event object reused for every notification. Its type field is overwritten before
     * each broadcast, so a listener that keeps the reference will later see other types.
     */
    protected ConfigurationEvent ce;
    /**
     * Applet codebase, or null outside an applet. Remote logging refuses to start while this is
     * null.
     */
    protected URL codebase;
    protected VLabFrame vlFrame;
    
    /**
     * Keyed by lowercased format name. Asking for a second destination in a format that already
     * has a logger adds the destination to that logger instead of building a new one.
     */
    protected Map<String, VLabLogger> loggers;
    protected Map<String, LogDestination> dests;
    /**
     * Keeps the last command-line array. Only configure(String[]) assigns it after construction.
     */
    protected String[] ARGS;
    /**
     * The OLI logger reads these fields, not the same-named locals in configure(String[]), so the
     * switches write both.
     */
    protected String contextMessageId = "";
    protected String authToken = "";
    
    /**
     * One-shot flag: loadProblem(String) sets it and loadTransferModels clears it, keeping the
     * existing transfer bar for that load.
     */
    boolean defaultProblemLoaded = false;
    /**
     * True when the last KNOWLEDGEBASE element's reactions attribute contains "default". It makes
     * SpeciesViewer drivers start with the spectrometer on.
     */
    boolean defaultProblem = false;
    
    /**
     * Stores the injected models and actions, creates empty logger maps and an empty listener
     * list, and prepares the shared event. It configures nothing; one of the configure methods
     * must follow.
     */
    public DefaultConfigurationManager(WorkspaceModel wksModel, StockroomModel
            stockroomModel, Model<Viewer> viewerModel,
                                       Model<TransferModel> transferModel,
                                       ActionManager actionManager,
                                       HotKeyManager hotkeyManager) {
        ARGS = null;
        
        this.workspaceModel = wksModel;
        this.stockroomModel = stockroomModel;
        this.viewerModel = viewerModel;
        this.transferModel = transferModel;
        this.actionManager = actionManager;
        this.hotkeyManager = hotkeyManager;
        
        loggers = new HashMap<>();
        dests = new HashMap<>();
        listeners = new Vector<>();
        
        ce = new ConfigurationEvent(ConfigurationEvent.EventType.INIT, this);
        
    }
    
    /**
     * Configures the program with default settings.
     *
     */
    public void configure() {
        // Passing null to every setter creates no loggers, since each logging method returns on a
        // null switch. The language falls back to "en" and the problem to the translated default.
        System.out.println("DefaultConfiguration.configure(): configuring...");
        
        setUserID(null);
        setSessionID(null);
        configureFileLogging(null, null);
        configureRemoteLogging(null, null);
        configureConsoleLogging(null, null);
        configureOLILogging(null, null, null);
        // Language has to be set before the assigned problem, because the translated default file
        // name is built from In's current language code.
        setLanguage(null);
        setAssignedProblemFile(null);
        setUnknown(null);
        setRepository(null, null);
        setRedirect(null);
        
        System.out.println("DefaultConfiguration.configure(): configuring...done");
        // Listeners may already have received LANG, UNKNOWN, REPO or REDIRECT events from the
        // setters above; INIT follows them all.
        ce.type = ConfigurationEvent.EventType.INIT;
        for (ConfigurationListener listener : listeners)
            listener.configurationChanged(ce);
        
    }
    
    /**
     * Configures the virtual lab from from command line parameters.
     *
     * @param args a list of command line parameters.
     */
    public void configure(String[] args) {
        ARGS = args;
        
        // Null or empty input behaves exactly like the no-argument configure.
        if (args == null || args.length <= 0) {
            configure();
            return;
        }
        
        // Most switches only fill these locals. The values are applied after the loop in a fixed
        // order, so the order of switches on the command line does not matter.
        String languageCode = null;
        String fileLogging = null;
        String consoleLogging = null;
        String remoteLogging = null;
        
        String fileLoggingFormat = null;
        String consoleLoggingFormat = null;
        String remoteLoggingFormat = null;
        
        String authToken = null;
        String logService = null;
        
        String unknowns = null;
        String repositoryName = null;
        String repositoryIndex = null;
        String redirectScript = null;
        String problemFile = null;
        String courseName = null;
        String school = null;
        String problemType = null;
        
        String oliLogFormat = null;
        String oliLogFilename = null;
        String dataset = null;
        String tutorHost = null;
        String contextMessageId = null;
        String oliDatabase = null;
        String oliDatabaseFormat = null;
        String oliURL = null;
        
        int tutorPort = -1;
        
        System.out.println("DefaultConfiguration.configure(String[]): " +
                "processing arguments...");
        
        // A switch that takes a value reads it with args[++i]. When the value is missing, the read
        // runs past the end and is caught below. Unrecognised arguments are skipped silently.
        for (int i = 0; i < args.length; i++) {
            try {
                // Applied at once; the later setUserID(userID) call passes the field back to
                // itself and only prints it again.
                if (args[i].equals("-userID")) {
                    setUserID(args[++i]);
                } else if (args[i].equals("-sessionID")) {
                    setSessionID(args[++i]);
                } else if (args[i].equals("-authToken")) {
                    authToken = args[++i];
                    // Kept in the field as well, because createLogger passes this.authToken to the
                    // OLI logger.
                    this.authToken = authToken;
                } else if (args[i].equals("-logService")) {
                    logService = args[++i];
                } else if (args[i].equals("-oliLogFormat")) {
                    oliLogFormat = args[++i];
                } else if (args[i].equals("-oliLogFilename")) {
                    oliLogFilename = args[++i];
                } else if (args[i].equals("-oliLogURL")) {
                    oliURL = args[++i];
                } else if (args[i].equals("-dataset")) {
                    dataset = args[++i];
                } else if (args[i].equals("-contextMessageId")) {
                    contextMessageId = args[++i];
                    this.contextMessageId = contextMessageId;
                } else if (args[i].equals("-s")) {
                    school = args[++i];
                } else if (args[i].equals("-c")) {
                    courseName = args[++i];
                } else if (args[i].equals("-len")) {
                    problemType = args[++i];
                } else if (args[i].equals("-tutorHost")) {
                    tutorHost = args[++i];
                } else if (args[i].equals("-tutorPort")) {
                    // A non-numeric port throws NumberFormatException. The handler names the
                    // switch from args[i - 1], because i already points at the bad value.
                    tutorPort = Integer.parseInt(args[++i]);
                } else if (args[i].equals("-l")) {
                    i++;
                    // error exits the process, so the assignment below never runs past the end of
                    // the array.
                    if (i == args.length)
                        error("You must specify a language code (EN, ES, FR," +
                                " CA...)!");
                    languageCode = args[i];
                } else if (args[i].equals("-lf")) {
                    // Enabling alone is not enough: configureFileLogging returns early unless -lff
                    // also supplied a format.
                    fileLogging = "true";
                } else if (args[i].equals("-lff")) {
                    i++;
                    if (i == args.length)
                        error("You must specify the logging format!");
                    fileLoggingFormat = args[i];
                } else if (args[i].equals("-lc")) {
                    // Like -lf, console logging stays off unless -lcf also gave a format.
                    consoleLogging = "true";
                } else if (args[i].equals("-lcf")) {
                    i++;
                    if (i == args.length)
                        error("You must specify the logging format!");
                    consoleLoggingFormat = args[i];
                } else if (args[i].equals("-loli")) {
                    // The OLI logger also needs -oliLogURL; configureOLILogging returns while the
                    // URL is null.
                    oliDatabase = "true";
                    oliDatabaseFormat = "oli";
                } else if (args[i].equals("-cmi")) {
                    // This switch checks its own bounds and exits with status 0 instead of calling
                    // error.
                    if (i + 1 == args.length) {
                        System.out.println("You must specify a context message " +
                                "id for logging!");
                        System.exit(0);
                    }
                    contextMessageId = args[i + 1];
                    this.contextMessageId = contextMessageId;
                    i++;
                } else if (args[i].equals("-u")) {
                    i++;
                    if (i == args.length)
                        error("You must specify the given unknowns!");
                    unknowns = args[i];
                } else if (args[i].equals("-p")) {
                    i++;
                    if (i == args.length)
                        error("You must specify a properties file!");
                    problemFile = args[i];
                } else if (args[i].equals("-ri")) {
                    i++;
                    if (i == args.length)
                        error("You must specify a repository file!");
                    repositoryIndex = args[i];
                } else if (args[i].equals("-rn")) {
                    i++;
                    if (i == args.length)
                        error("You must specify a repository name!");
                    repositoryName = args[i];
                } else if (args[i].equals("-chat")) {
                    isChatAllowed = true;
                } else if (args[i].contains("help")) {
                    System.out.println("Switches:\n" +
                            "\t-p < file>: specify properties file\n" +
                            "\t-l <language code>: specify language\n" +
                            "\t-rn <name>: specify repository name\n" +
                            "\t-ri < file>: specify repository file\n" +
                            "\t-u <unknowns data>: specify given values for " +
                            "the unknowns\n" +
                            "\t-lf: enable logging to file\n" +
                            "\t-lff <format>: specify logging to file format" +
                            "(full, xml, human)\n" +
                            "\t-lc: enable logging to console\n" +
                            "\t-lcf <format>: specify logging to console format" +
                            "(full, xml, human)\n" +
                            "\t-userID <userid>: specify log userid\n" +
                            "\t-sessionID <sessionid>: specify log session ID\n" +
                            "\t-authToken <authtoken>: for custom authorization" +
                            " token\n" +
                            "\t-logService <server>: specify remote loggin " +
                            "database\n" +
                            "\t-contextMessageId <userid>: custom context " +
                            "message ID for datashop log\n" +
                            "\t-oliLogFilename < file>: specify DataShop log " +
                            "file\n" +
                            "\t-oliLogFormat <format>: to turn off fully" +
                            " escaped datashop xml (use 'original')\n" +
                            "\t-cmi <id>: specify DataShop context message" +
                            " id\n" + "\n" +
                            "-c <course>: specify course name\n" +
                            "\t-s <school>: specify school name\n" +
                            "\t-len <name>: specify Level Element name " +
                            "(name of subject of problem, i.e. " +
                            "Stoiciometry)\n" +
                            "\t-tutorHost <host>: specify CTAT tutoring " +
                            "service host name\n" +
                            "\t-tutorPort <port>: specify CTAT tutoring " +
                            "service port number\n" +
                            "\t-chat: enable chat\n" + "\t-help: help");
                            
                            System.exit(0);
                }
            } catch (NumberFormatException nfe) {
                // Example: "-tutorPort abc" gives "You must specify a numeric tutorPort: "
                // followed by the exception text.
                error("You must specify a numeric " + args[i - 1].substring(1)
                        + ": " + nfe);
            } catch (ArrayIndexOutOfBoundsException oobe) {
                // Example: a lone trailing "-userID" makes args[++i] throw with i one past the
                // end, so args[i - 1].substring(1) yields "userID" for the message.
                error("You must specify a " + args[i - 1].substring(1));
            }
        }
        
        System.out.println("DefaultConfiguration.configure(String[]): " +
                "processing arguments...done");
        System.out.println("DefaultConfiguration.configure(String[]): " +
                "configuring...");
                
                
                // IDs come before logging because XML and OLI loggers capture userID and sessionID
                // when built. Language comes before the assigned problem for the translated
                // default file name.
                setUserID(userID);
                setSessionID(sessionID);
                configureFileLogging(fileLogging, fileLoggingFormat);
                // No switch fills remoteLogging, so from the command line this call prints its
                // inputs and returns.
                configureRemoteLogging(remoteLogging, remoteLoggingFormat);
                configureConsoleLogging(consoleLogging, consoleLoggingFormat);
                configureOLILogging(oliDatabase, oliDatabaseFormat, oliURL);
                setLanguage(languageCode);
                setAssignedProblemFile(problemFile);
                setUnknown(unknowns);
                setRepository(repositoryName, repositoryIndex);
                // The redirectScript local is never assigned in the loop, so null is passed here.
                setRedirect(redirectScript);
                
                System.out.println("DefaultConfiguration.configure(String[]):" +
                        " configuring...done");
                ce.type = ConfigurationEvent.EventType.INIT;
                for (ConfigurationListener listener : listeners)
                    listener.configurationChanged(ce);
        
    }
    
    /**
     * Configures the virtual lab from an applet's parameters.
     *
     * @param applet - the applet for which we wish to configure.
     */
    public void configure(Applet applet) {
        
        // Without an applet the defaults are used.
        if (applet == null) {
            configure();
            return;
        }
        
        int tutorPort;
        try {
            // A missing tutorPort parameter makes parseInt receive null, which throws
            // NumberFormatException and leaves -1.
            tutorPort = Integer.parseInt(applet.getParameter("tutorPort"));
        } catch (NumberFormatException nfe) {
            tutorPort = -1;
        }
        
        // Must run before remote logging is configured, because configureRemoteLogging needs the
        // codebase to build its target URL.
        registerAppletCodeBase(applet.getCodeBase());
        
        System.out.println("DefaultConfiguration.configure(Applet):" +
                " configuring...");
        setUserID(applet.getParameter("userID"));
        setSessionID(applet.getParameter("sessionID"));
        // Set before configureOLILogging so the OLI logger is built with the token.
        setAuthToken(applet.getParameter("authToken"));
        // File logging is never enabled for applets.
        configureFileLogging(null, null);
        configureConsoleLogging(applet.getParameter("consoleLogging"),
                applet.getParameter("consoleLoggingFormat"));
        configureRemoteLogging(applet.getParameter("remoteLogging"),
                applet.getParameter("remoteLoggingFormat"));
        configureOLILogging(applet.getParameter("oliDatabase"),
                applet.getParameter("databaseLoggingFormat"),
                applet.getParameter("log_service_url"));
        setLanguage(applet.getParameter("language"));
        setUnknown(applet.getParameter("unknowns"));
        setRepository(applet.getParameter("repositoryName"),
                applet.getParameter("repositoryIndex"));
        setRedirect(applet.getParameter("redirect"));
        // Runs after setLanguage so the translated default uses the applet's language.
        setAssignedProblemFile(applet.getParameter("properties"));
        setLogURL(applet.getParameter("log_service_url"));
        
        System.out.println("DefaultConfiguration.configure(Applet):" +
                " configuring...done");
        ce.type = ConfigurationEvent.EventType.INIT;
        for (ConfigurationListener listener : listeners)
            listener.configurationChanged(ce);
    }
    
    public VLabFrame getGUI() {
        return this.vlFrame;
    }
    
    /**
     * Must be called before loadProblem, which uses the frame for its busy state and error dialogs
     * without a null check.
     */
    public void setGUI(VLabFrame gui) {
        this.vlFrame = gui;
    }
    
    public void setAuthToken(String token) {
        this.authToken = token;
    }
    
    // Prints an error message and exits
    protected void error(String message) {
        System.err.println(message);
        System.exit(0);
    }
    
    /**
     * Stores the new codebase. Registration and the CODEBASE event happen whenever the new URL is
     * not the same object as the old one; passing the same instance again does nothing.
     */
    protected void registerAppletCodeBase(URL u) {
        URL oldURL = codebase;
        codebase = u;
        
        System.out.println("codebase: " + u);
        
        if (oldURL != codebase || (oldURL != null
                && !oldURL.equals(codebase))) {
            // Hands the codebase to the static FileGrabber and ImageLoader helpers, which the rest
            // of the program uses to fetch files and images.
            FileGrabber.registerAppletCodebase(u);
            ImageLoader.registerAppletCodebase(u);
            ce.type = ConfigurationEvent.EventType.CODEBASE;
            for (ConfigurationListener listener : listeners)
                listener.configurationChanged(ce);
        }
        
    }
    
    public URL getCodebase() {
        return this.codebase;
    }
    
    /**
     * Creates a console logger only when the switch is "true" or "enabled" and a format is
     * present. The format is lowercased, so "XML" and "xml" share one logger.
     */
    protected void configureConsoleLogging(String loggingStr, String format) {
        System.out.println("consoleLogging: " + loggingStr);
        System.out.println("consoleLoggingFormat: " + format);
        
        if (loggingStr == null || !(loggingStr.equals("true") || loggingStr
                .equals("enabled")) || format == null)
            return;
        
        LogDestination consoleLogDest = new ConsoleLogDestination();
        createLogger(format.toLowerCase(), consoleLogDest);
        
    }
    
    
    protected void configureOLILogging(String loggingStr, String format, String
            url) {
        
        System.out.println("oliLogging: " + loggingStr);
        System.out.println("oliLoggingFormat: " + format);
        System.out.println("oliLogURL: " + url);
        
        // All three values are needed; a missing one silently skips OLI logging.
        if (loggingStr == null || format == null || url == null)
            return;
            
            format = format.toLowerCase();
            // After lowercasing, only "oli" is accepted here, matching the branch in createLogger
            // that builds an OLILogger.
            if (!format.equals("oli")) {
                System.err.println("wrong format in configureoliLogging");
                return;
            }
            
            // This second test is what rejects switch values other than "true" or "enabled".
            if (loggingStr == null || !(loggingStr.equals("true") || loggingStr
                    .equals("enabled")) || format == null || url == null)
                        return;
            
            
            OLIDatabaseLogDestination databaseLogDest
                    = new OLIDatabaseLogDestination(url);
            
            createLogger(format.toLowerCase(), databaseLogDest);
        
    }
    
    
    /**
     * Remote logging needs a switch of "true" or "enabled", a format and an applet codebase. The
     * destination URL is built relative to that codebase.
     */
    protected void configureRemoteLogging(String loggingStr, String format) {
        System.out.println("remoteLogging: " + loggingStr);
        System.out.println("remoteLoggingFormat: " + format);
        
        if (loggingStr == null || !(loggingStr.equals("true") || loggingStr
                .equals("enabled")) || format == null)
            return;
        if (codebase != null) {
            try {
                URL url = null;
                if (codebase != null)
                    url = new URL(codebase, "tracer.php");
                RemoteLogDestination remoteDest
                        = new RemoteLogDestination(url, "?l=");
                
                createLogger(format.toLowerCase(), remoteDest);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            System.err.println("DefaultConfiguration: " +
                    "remote logging is only available to applets");
        }
    }
    
    /**
     * Logs to a local file named vlab.log. If the destination throws FileNotFoundException, only a
     * stack trace is printed and no logger is added.
     */
    protected void configureFileLogging(String loggingStr, String format) {
        System.out.println("fileLogging: " + loggingStr);
        System.out.println("fileLoggingFormat: " + format);
        
        if (loggingStr == null || !(loggingStr.equals("true") || loggingStr
                .equals("enabled")) || format == null)
            return;
            
            try {
                LocalFileLogDestination dest
                        = new LocalFileLogDestination("vlab.log");
                createLogger(format.toLowerCase(), dest);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        
    }
    
    /**
     * Returns the logger for a lowercased format. With -lc -lcf xml -lf -lff XML, both
     * destinations end up on one XMLLogger. An unknown format prints a message and returns null
     * without recording anything.
     */
    protected VLabLogger createLogger(String format, LogDestination dest) {
        
        VLabLogger logger = null;
        // A reused logger keeps the IDs it captured when first built; it only gains this
        // destination.
        if (loggers.containsKey(format)) {
            logger = loggers.get(format);
            logger.addDestination(dest);
            return logger;
        } else if (format.equals("human")) {
            logger = new HumanReadableLogger(workspaceModel, actionManager,
                    this, dest);
            
        } else if (format.equals("xml")) {
            logger = new XMLLogger(userID, sessionID, workspaceModel,
                    actionManager, this, dest);
        } else if (format.equals("oli")) {
            
            System.out.println("created OLI Logger");
            System.out.println("user ID: " + userID);
            System.out.println("sessionID: " + sessionID);
            System.out.println("authToken: " + (authToken == null ? "null"
                    : "set"));
            
            logger = new OLILogger(userID, sessionID, this.contextMessageId,
                    this.authToken, workspaceModel, actionManager, this, dest);
        }
        else {
            System.err.println("DefaultConfiguration: logging format " +
                    format + " is not valid." + " Use \"human\" or \"xml\".");
            return null;
        }
        
        // Recorded so later destinations in the same format attach to this logger.
        loggers.put(format, logger);
        
        return logger;
        
        
    }
    
    /**
     * Counts as a change when the references differ and the old value is null or differs ignoring
     * case. For example, null to "x" fires, "X" to "x" does not, and null to null does not.
     */
    protected void setRedirect(String redirect) {
        String oldRedirect = redirectScript;
        System.out.println("redirectScript: " + redirect);
        redirectScript = redirect;
        if (oldRedirect != redirectScript && (oldRedirect == null ||
                !oldRedirect.equalsIgnoreCase(redirectScript))) {
            // Pushed to both static helpers before listeners hear REDIRECT, so a listener that
            // fetches files already sees the new redirect script.
            FileGrabber.setRedirectScript(redirectScript);
            ImageLoader.setRedirectScript(redirectScript);
            ce.type = ConfigurationEvent.EventType.REDIRECT;
            for (ConfigurationListener listener : listeners)
                listener.configurationChanged(ce);
        }
    }
    
    public String getRedirectScript() {
        return this.redirectScript;
    }
    
    /**
     * Uses the same change rule as setRedirect. Only whether data arrived is printed, never the
     * unknowns data itself.
     */
    protected void setUnknown(String unknown) {
        String oldUnknown = unknownString;
        System.out.print("unknowns: " + (unknown == null ? "null" : "received")
        );
        unknownString = unknown;
        if (oldUnknown != unknownString && (oldUnknown == null ||
                !oldUnknown.equalsIgnoreCase(unknownString))) {
            // UnknownManager receives the new data before the UNKNOWN event goes out.
            UnknownManager.setUnknownsGivenData(unknownString);
            ce.type = ConfigurationEvent.EventType.UNKNOWN;
            for (ConfigurationListener listener : listeners)
                listener.configurationChanged(ce);
        }
    }
    
    public String getUnknownString() {
        return unknownString;
    }
    
    // Set the properties file that will be loaded if none is specified
    // on an applet parameter.  If this is null then there is no def. problem
    protected void setAssignedProblemFile(String problemFile) {
        // Example: null or "" with language "fr" tries "assignments/Default_fr.xml" through
        // FileGrabber. A non-null result assigns that name and a null result assigns null. An
        // exception keeps "assignments/Default.xml", because problemFile was already set.
        boolean isProblemAssigned = true;
        //Assign a default problem if null
        if (problemFile == null || problemFile.equalsIgnoreCase("")) {
            problemFile = DEFAULT_PROBLEM;
            String translatedDefault
                    = problemFile.substring(0, problemFile.lastIndexOf('.'))
                    + "_" + In.getLanguageCode() + problemFile.substring
                    (problemFile.lastIndexOf('.'), problemFile.length());
            try {
                if (FileGrabber.getFile(translatedDefault) != null)
                    problemFile = translatedDefault;
                else
                    problemFile = null;
            } catch (Exception e) {
            }
            isProblemAssigned = false;
        }
        assignedProblemFilename = problemFile;
        // The load-homework action is disabled when a problem file was supplied and enabled when
        // the default path was taken.
        actionManager.getActionFacade(DefaultActionName.LOAD_HOMEWORK_DIALOG)
                .setEnabled(!isProblemAssigned);
        System.out.println("properties: " + assignedProblemFilename);
        
    }
    
    //This checks for a prefix.  If there is one then it parses it off and
    //when it goes to load a file it appends it to the beginning
    protected void setProblemFile(String problemFile) {
        System.out.println("setProblemFile: properties file=" + problemFile);
        // Splits at whichever separator comes last. Example: "assignments/sub\p.xml" has '/' at 11
        // and '\' at 15, giving prefix "assignments/sub\" and name "p.xml". A null argument throws
        // here, and loadProblem reports that as a missing problem.
        if (problemFile.indexOf("/") > -1 || problemFile.indexOf("\\") > -1) {
            int lastSlash = problemFile.lastIndexOf("/");
            lastSlash = lastSlash > problemFile.lastIndexOf("\\") ? lastSlash
                    : problemFile.lastIndexOf("\\");
            prefix = problemFile.substring(0, lastSlash + 1);
            problemFilename = problemFile.substring(lastSlash + 1,
                    problemFile.length());
        } else {
            prefix = "";
            problemFilename = problemFile;
        }
    }
    
    protected void setLogURL(String url) {
        this.logURL = url;
        System.out.println("log_service_url: " + url);
    }
    
    protected void setUserID(String userID) {
        this.userID = userID;
        System.out.println("user ID: " + userID);
    }
    
    protected void setSessionID(String sessionID) {
        this.sessionID = sessionID;
        System.out.println("session ID: " + sessionID);
    }
    
    public String getProblemFile() {
        // Rejoins the two parts split by setProblemFile, so after loading
        // "assignments/Default.xml" it returns that same string.
        return prefix + problemFilename;
    }
    
    public String getDefaultProblemFile() {
        // Falls back to the untranslated constant when no assigned or translated file was
        // recorded.
        return assignedProblemFilename != null ? assignedProblemFilename :
                DEFAULT_PROBLEM;
    }
    
    public boolean loadProblem(String filename) {
        // This is an exact, case-sensitive match on the default file. The flag makes
        // loadTransferModels keep the current transfer bar, if there is one, for this one load.
        if (filename.compareTo(this.getDefaultProblemFile()) == 0 && transferModel.getCount() > 0) {
            defaultProblemLoaded = true;
        }
        
        // The flag set above is consumed only when loading reaches loadTransferModels. If the load
        // fails earlier, it stays set and applies to the next load instead.
        return loadProblem(filename, false);
    }
    
    /**
     * Returns true only after every loader ran and listeners got PROBLEM. Every failure that shows
     * a dialog also clears the busy state.
     */
    public boolean loadProblem(String filename, boolean triggerEvent) {
        // Cleared before reading so a failed read does not leave the previous problem's document
        // or directory in place.
        this.properties = null;
        this.prefix = "";
        vlFrame.setBusy(true);
        //reset all constants
        UnknownManager.reset();
        WorkbenchComponentIdentifier.reset();
        
        String problemName = filename;
        
        System.out.println("DefaultConfiguration.loadProblem: reading file...");
        try {
            setProblemFile(filename);
            // prefix plus problemFilename rejoins the name split just above, so the fetch uses the
            // caller's full path.
            String propertiesFile = FileGrabber.getFile(prefix
                    + problemFilename);
            this.properties = Parser.parseXML(propertiesFile);
        } catch (Exception e) {
            String m
                    = "Could not find the specified homework problem!\n\nPlease "
                    + "contact your instructor if the problem persists.";
            vlFrame.add(new IMessageDialog(m, "Error"), true);
            vlFrame.setBusy(false);
            e.printStackTrace();
            return false;
        }
        System.out.println("DefaultConfiguration.loadProblem: reading " +
                "file...done");
                
                // This path returns false without showing a dialog.
                if (properties == null)
                    return false;
        
        
        System.out.println("DefaultConfiguration.loadProblem: loading " +
                "properties...");
        
        try {
            Element root = properties.getFirstElement();
            
            // versionCheck returns true when the file needs a newer lab, so true means refuse the
            // file.
            if (versionCheck(root)) {
                String m = "This problem requires features that are not \n" +
                        "available in this version of the virtual lab. \n" +
                        "Please upgrade to a more recent version at \n" +
                        "http://virtuallab.example/.";
                vlFrame.add(new IMessageDialog(m, "Error"), true);
                vlFrame.setBusy(false);
                return false;
            } else {
                System.out.println("loadProblem: correct version");
            }
            
            // The configuration database is cleared before loadTools sets displayEnergy for this
            // problem.
            ConfigurationDatabase.reset();
            
            // Order matters: loadKnowledgebase sets defaultProblem, which loadViewers reads. The
            // frame receives the root last, after every model is filled.
            loadOptions(root);
            loadSolutionModellers(root);
            loadKnowledgebase(root);
            loadRealm(root);
            loadViewers(root);
            loadTransferModels(root);
            loadTools(root);
            vlFrame.loadProperties(root);
            
            
        } catch (Exception e) {
            String m = "There was an error encountered within the homework \n" +
                    "specification file!  Please email your instructor \n" +
                    "if the problem persists.";
            vlFrame.add(new IMessageDialog(m, "Error"), true);
            vlFrame.setBusy(false);
            e.printStackTrace();
            return false;
        }
        
        long time = System.currentTimeMillis();
        
        String infoString = "The problem " + problemName + " is loaded.";
        
        
        String computerOperation
                = "<vlab_load_problem_operation filename='" + filename +
                "' time_ms='" + time + "' />";
        
        System.out.println("loadProblem: logged");
        
        System.out.println("DefaultConfiguration.loadProblem: loading " +
                "properties...done");
        
        vlFrame.setBusy(false);
        
        // PROBLEM is sent only on success, after the busy state is cleared.
        ce.type = ConfigurationEvent.EventType.PROBLEM;
        for (ConfigurationListener listener : listeners)
            listener.configurationChanged(ce);
        
        return true;
    }
    
    
    /**
     * Builds a VLabLoadProblem message from the given values and publishes it through
     * EventManager.
     */
    protected void logLoadProblem(String problemName, String filename, long
            time, long eventId, String infoString, String computerOperation) {
        
        // Publishes a VLAB_LOAD_PROBLEM event under the SYRODOR_VLAB source, with eventId as its
        // decimal id.
        Event evt = new Event();
        VLabLoadProblem msg = new VLabLoadProblem();
        
        msg.setId(String.valueOf(eventId));
        msg.setTime_ms(time);

        msg.setName("VLAB_LOAD_PROBLEM");
        // infoString becomes the message description; the file name and problem name are carried
        // in their own fields.
        msg.setDescription(infoString);
        msg.setFilename(filename);
        msg.setProblemName(problemName);

        EventManager.fillInFields(evt, msg, "SYRODOR_VLAB");
        EventManager.publishEvent(evt);
    }
    
    // Returns true if the program needs to be updated
    protected boolean versionCheck(Element root) {
        
        String required = root.getAttribute("version", "0");
        int major = 0, minor = 0, build = 0;
        if (required.indexOf(".") > -1) {
            int index = required.indexOf(".");
            major = Integer.parseInt(required.substring(0, index));
            required = required.substring(index + 1);
            if (required.indexOf(".") > -1) {
                index = required.indexOf(".");
                String minorString = required.substring(0, index);
                String buildString = required.substring(index + 1);
                minor = Integer.parseInt(minorString);
                build = Integer.parseInt(buildString);
            } else {
                minor = Integer.parseInt(required);
            }
        } else {
            major = Integer.parseInt(required);
        }
        
        // Accepts at most 2.0.0. Examples: "2.0.1" gives true, "3" gives true, "2.0" gives false
        // and "1.9.9" gives false.
        return major > 2
                || (major == 2 && minor > 0) || (major == 2 && minor == 0 && build > 0);
    }
    
    // <OPTIONS evaporateToDrynessAllowed="false" />
    // <OPTIONS evaporateToDrynessAllowed="true" />
    protected void loadOptions(Element root) {
        
        // Reset on every load, so a problem without OPTIONS forbids evaporating to dryness even if
        // the previous one allowed it.
        evaporateToDrynessAllowed = false;
        Enumeration<Element> options = root.getChildrenByName("OPTIONS");
        while (options.hasMoreElements()) {
            Element current = options.nextElement();
            String s = current.getAttribute("evaporateToDrynessAllowed");
            if (s != null) {
                // Boolean.valueOf treats anything other than "true", ignoring case, as false. When
                // several OPTIONS elements carry the attribute, the last one wins.
                evaporateToDrynessAllowed = Boolean.valueOf(s);
            }
        }
        
        System.out.println("loadOptions: loaded");
    }
    
    protected void loadSolutionModellers(Element root) {
        // Every modeller returns to its defaults first so no setting from the previous problem
        // survives.
        WeightSolutionModeler.setDefault();
        LiquidVolumeSolutionModeler.setDefault();
        SolventConcentrationSolutionModeler.setDefault();
        SolventSolutionModeler.setDefault();
        BoilingPointSolutionModeler.setDefault();
        FreezingPointSolutionModeler.setDefault();
        SpecificHeatSolutionModeler.setDefault();
        
        Enumeration<Element> sModellers
                = root.getChildrenByName("SOLUTION_MODELLERS");
        // Only the first SOLUTION_MODELLERS element is read. Property names match ignoring case,
        // and unrecognised names are ignored.
        if (sModellers.hasMoreElements()) {
            Element modellerList = sModellers.nextElement();
            Enumeration<Element> modellers
                    = modellerList.getChildrenByName("MODELLER");
            while (modellers.hasMoreElements()) {
                Element current = modellers.nextElement();
                String propertyName = current.getAttribute("property");
                if (propertyName.equalsIgnoreCase("weight")) {
                    WeightSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("liquidVolume")) {
                    LiquidVolumeSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("waterConcentration")
                        || propertyName.equalsIgnoreCase
                        ("solventConcentration")) {
                    SolventConcentrationSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("freezingPoint")) {
                    FreezingPointSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("boilingPoint")) {
                    BoilingPointSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("specificHeat")) {
                    SpecificHeatSolutionModeler.loadProperties
                            (current.getAttributes());
                } else if (propertyName.equalsIgnoreCase("solvent")) {
                    SolventSolutionModeler.loadProperties
                            (current.getAttributes());
                }
            }
        }
        
        System.out.println("loadModellers: loaded");
        
    }
    
    protected void loadKnowledgebase(Element root) {
        // Each KNOWLEDGEBASE element's attributes go to KnowledgebaseManager. With no such
        // element, defaultProblem keeps its value from the previous load.
        Enumeration kbases = root.getChildrenByName("KNOWLEDGEBASE");
        
        while (kbases.hasMoreElements()) {
            Element current = (Element) kbases.nextElement();
            
            Properties p = current.getAttributes();
            String reactionsFile = p.getProperty("reactions");
            if (reactionsFile != null && reactionsFile.contains("default")) {
                this.defaultProblem = true;
            } else {
                this.defaultProblem = false;
            }
            
            // Adds the problem's directory prefix to the attribute set before handing it over.
            p.put("prefix", prefix);
            
            KnowledgebaseManager.loadKnowledgebase(p);
            
        }
        System.out.println("loadKnowledgebase: loaded");
    }
    
    protected void loadTools(Element root) {
        
        Enumeration tools = root.getChildrenByName("WORKBENCH_TOOLS");
        
        // Only the first WORKBENCH_TOOLS list is read. Without one, displayEnergy is forced to
        // "false".
        if (tools != null && tools.hasMoreElements()) {
            
            Element toolsList = (Element) tools.nextElement();
            
            if (toolsList != null) {
                Enumeration t = toolsList.getChildrenByName("TOOL");
                
                while (t.hasMoreElements()) {
                    
                    Element current = (Element) t.nextElement();
                    String name = current.getAttribute("name");
                    
                    // Exact, case-sensitive match. If a tools list exists but has no Burner,
                    // displayEnergy is left unset after the database reset.
                    if (name.equals("Burner")) {
                        ConfigurationDatabase.set_Properties("displayEnergy",
                                current.getAttribute("displayEnergy"));
                        
                    }
                }
            }
        } else {
            ConfigurationDatabase.set_Properties("displayEnergy", "false");
        }
    }
    
    protected void loadRealm(Element root) throws Exception {
        
        // All realms are unloaded before this problem's realms are loaded, so none carry over
        // between problems.
        RealmManager.unloadAll();
        Enumeration realms = root.getChildrenByName("REALM");
        
        while (realms.hasMoreElements()) {
            Element current = (Element) realms.nextElement();
            
            Properties p = current.getAttributes();
            
            // Each realm receives the problem's directory prefix with its attributes.
            p.put("prefix", prefix);
            
            System.out.println("loadRealm: " + p.get("name"));
            
            RealmManager.loadRealm(p);
            
        }
        System.out.println("loadRealm: loaded");
        
    }
    
    protected void loadViewers(Element root) throws Exception {
        // Cleared first, so a failure below leaves the viewer model empty or partly filled.
        viewerModel.removeAll();
        Enumeration sViewers = root.getChildrenByName("SOLUTION_VIEWERS");
        Element viewerList = (Element) sViewers.nextElement();
        // A missing viewer list ends the load with an exception, which loadProblem turns into the
        // specification-error dialog.
        if (viewerList == null) {
            throw new Exception("No Solution Viewers Specified!");
        }
        Enumeration viewers = viewerList.getChildrenByName("VIEWER");
        while (viewers.hasMoreElements()) {
            Element current = (Element) viewers.nextElement();
            String driver = current.getAttribute("driver");
            String viewerName = current.getAttribute("name");
            
            // Drivers whose class name contains "SpeciesViewer" must have a constructor taking a
            // Boolean. The spectrometer defaults to on only for default problems, and a
            // spectroEnabled attribute overrides that. For example, defaultProblem true with
            // spectroEnabled="false" gives false.
            if (driver.contains("SpeciesViewer")) {
                boolean enableSpectrometer = false;
                if (this.defaultProblem)
                    enableSpectrometer = true;
                String addSpectrometer = current.getAttribute("spectroEnabled");
                if (addSpectrometer != null) {
                    enableSpectrometer = Boolean.valueOf(addSpectrometer);
                }
                
                Class c = Class.forName(driver);
                Constructor con = c.getDeclaredConstructor(Boolean.class);
                Viewer v = (Viewer) con.newInstance(new Boolean(enableSpectrometer));
                v.load(current.getAttributes());
                
                viewerModel.add(v);
                System.out.println("loadViewers: " + v);
            } else {
                Class c = Class.forName(driver);
                // Other drivers need a no-argument constructor for Class.newInstance.
                Viewer v = (Viewer) c.newInstance();
                v.load(current.getAttributes());
                
                viewerModel.add(v);
                
                System.out.println("loadViewers: " + v);
            }
        }
        System.out.println("loadViewers: loaded");
    }
    
    protected void loadTransferModels(Element root)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // When the flag is set, the existing transfer models are kept untouched and the flag is
        // cleared, so it affects exactly one load.
        if (this.defaultProblemLoaded) {
            this.defaultProblemLoaded = false;
        } else {
            transferModel.removeAll();
            Enumeration transfers = root.getChildrenByName("TRANSFERBAR");
            // Only the first TRANSFERBAR is read, and each MODEL driver must have a no-argument
            // constructor.
            if (transfers.hasMoreElements()) {
                Element tBar = (Element) transfers.nextElement();
                Enumeration models = tBar.getChildrenByName("MODEL");
                while (models.hasMoreElements()) {
                    Element m = (Element) models.nextElement();
                    String driver = m.getAttribute("driver");
                    Class c = Class.forName(driver);
                    TransferModel model = (TransferModel) c.newInstance();
                    model.load(m.getAttributes());
                    System.out.println("loadTransferModels: " + model.getClass
                            ());
                    transferModel.add(model);
                }
            }
        }
        
        
        // Make the first enabled transfer model the current one
        for (TransferModel transfer : transferModel.getElements()) {
            if (!transfer.isDisabled()) {
                transferModel.setCurrent(transfer);
                break;
            }
        }
        
        // Kept models also get the parent here, because this runs on both branches above. If every
        // model is disabled, the loop before it leaves the current one unchanged.
        for (TransferModel model : transferModel.getElements()) {
            model.setParentModel(transferModel);
        }
        
        System.out.println("loadTransferModels: loaded");
    }
    
    /**
     * A URL without a name is labelled with the translated "Local Problems". Because && binds
     * tighter than ||, a change in either the name or the URL, judged by the same rule as
     * setRedirect, resets the repository file and sends REPO.
     */
    protected void setRepository(String name, String url) {
        String oldName = repositoryName;
        String oldURL = repositoryURL;
        repositoryName = name;
        repositoryURL = url;
        
        System.out.println("repositoryName: " + name);
        System.out.println("repositoryURL: " + url);
        if (repositoryURL != null && repositoryName == null) {
            repositoryName = In.translate("Local Problems");
        }
        
        if ((oldName != repositoryName) && ((oldName == null) ||
                !oldName.equalsIgnoreCase(repositoryName)) || (oldURL !=
                repositoryURL) && ((oldURL == null) || !oldURL.equalsIgnoreCase
                (repositoryURL))) {
                    RepositoryProblems.resetRepositoryFile();
                    ce.type = ConfigurationEvent.EventType.REPO;
                    for (ConfigurationListener listener : listeners)
                        listener.configurationChanged(ce);
                }
    }
    
    public String getRepositoryName() {
        return repositoryName;
    }
    
    public String getRepositoryPath() {
        return repositoryURL;
    }
    
    protected void setLanguage(String langCode) {
        //Assign default language
        if (langCode == null) {
            // Null becomes "en". Since the field starts as "", the first call always counts as a
            // change.
            langCode = DEFAULT_LANG;
        }
        
        System.out.println("language:" + langCode);
        String oldLanguage = language;
        language = langCode.toLowerCase();
        // "EN" after "en" is not a change, because the value is lowercased and compared ignoring
        // case.
        if (oldLanguage != language && ((oldLanguage == null) ||
                !oldLanguage.equalsIgnoreCase(language))) {
            // In learns the new code before LANG goes out, so listeners can translate with it
            // right away.
            In.setLanguageCode(language);
            
            ce.type = ConfigurationEvent.EventType.LANG;
            System.out.println("Num of Configuration Listeners to LANG is " +
                    listeners.size());
            for (ConfigurationListener listener : listeners)
                listener.configurationChanged(ce);
        }
    }
    
    public String getLanguage() {
        return language;
    }
    
    public String getDefaultLanguage() {
        return DEFAULT_LANG;
    }
    
    public boolean isChatAllowed() {
        return isChatAllowed;
    }
    
    public boolean isEvaporateToDrynessAllowed() {
        return evaporateToDrynessAllowed;
    }
    
    /**
     * A listener only receives events sent after it is added; one added after configure misses
     * that INIT.
     */
    public void addConfigurationListener(ConfigurationListener listener) {
        listeners.add(listener);
    }
    
    public void removeConfigurationListener(ConfigurationListener listener) {
        listeners.remove(listener);
    }
}
