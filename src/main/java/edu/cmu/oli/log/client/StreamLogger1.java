package edu.cmu.oli.log.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Iterator;

/**
 * Posts hand-built XML documents to the logging server, one POST per session start and one per
 * action with its supplements nested inside.
 */
public class StreamLogger1 {
  private URL url;
  private Exception lastException;

  // pretty sure this isn't thread-safe (has state - remembers date from format() call)
  private static final SimpleDateFormat dateFormat =	new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSSS");


  /** Creates a new <code>StreamLogger1</code> instance.
  *
  */
  public StreamLogger1() {
    try {
      url = new URL("https://logserver.example/log/server");
    } catch (MalformedURLException ex) { lastException = ex; }
  }

  /** Creates a new <code>StreamLogger1</code> instance.
  *
  * @param connURL the base URL of the logging server
  */
  public StreamLogger1(URL connURL) {
    try {
      url = new URL(connURL + "/server");
    } catch (MalformedURLException ex) { throw new RuntimeException("URL is not well-formed: " + ex.getMessage()); }
  }

  /** set the URL of the logging server
  *
  * @param connURL the URL of the logging server
  * @return <code>Boolean.FALSE</code> if the URL is malformed
  */
  public Boolean setURL(String connURL) {
      System.out.println("inside custom StreamLogger");
    try {
      // The given URL is used exactly as passed, with no "/server" appended.
      url = new URL(connURL);
    } catch (MalformedURLException ex) { return Boolean.FALSE; }
    return Boolean.TRUE;
  }

  /** get the URL of the logging server
  *
  */
  public URL getURL() { return url; }

  /** get the last exception thrown by the StreamLogger1
  *
  */
  public Exception getLastError() { return lastException; }

  /** initialize the XML header
  *
  */
  private static StringBuffer initDocument() {
    // Every posted document starts with its own XML declaration.
    return new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
  }

  /** initialize the HTTP connection to the logging server
  *
  * @return the connection, or null if it could not be opened
  */
  private HttpURLConnection getConnection()
  {
    try {
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "text/xml");
      // This fixed header is sent with every post.
      conn.setRequestProperty("Checksum", "It's log, it's log");

      conn.connect();
      initDocument();
      return conn;
    } catch (IOException ex) {
      lastException = ex;
      return null;
    }
  }

  /** logSessionLog
  *
  * Log a SessionLog object to the logserver via a Stream.  The
  * SessionLog object also logs any defined subordinate ActionLog
  * and SupplementLog objects.
  *
  * @param log The <code>SessionLog</code> object to log.
  * @return <code>Boolean.TRUE</code> if it completed successfully
  * <code>Boolean.FALSE</code> otherwise.
  */
  public Boolean logSessionLog(SessionLog log)
  {
    StringBuffer outDocument = initDocument();
    outDocument.append("<log_session_start ");
    AddAttributesFromSessionLog(outDocument, log);
    outDocument.append("/>\n");

    // The session start is posted alone and first. If it fails, no action is sent. Results of the
    // action posts are not checked.
    if (!sendDocument(outDocument)) return Boolean.FALSE;

    // depth-first: log the actions
    Iterator i = log.getActionLogVector().iterator();
    while (i.hasNext()) { logActionLog((ActionLog)i.next()); }
    return Boolean.TRUE;
  }

  /** Log an ActionLog object to the logserver via a Stream.  The
  *  ActionLog object also logs any defined subordinate SupplementLog
  *  objects.
  *
  * @param log The <code>ActionLog</code> object to log.
  * @return <code>Boolean.TRUE</code> if it completed successfully
  * <code>Boolean.FALSE</code> otherwise.
  */
  public Boolean logActionLog(ActionLog log)
  {
    StringBuffer outDocument = initDocument();
    outDocument.append("<log_action ");
    AddAttributesFromActionLog(outDocument, log);
	// Unlike RemoteDiskLogger, supplements are written inline into this action's document. An
	// action and all its supplements therefore go out in a single post.
	outDocument.append(">");

    // depth-first: log the supplementlogs
    Iterator i = log.getSupplementLogVector().iterator();
    while (i.hasNext()) { logSupplementLog(outDocument, (SupplementLog)i.next()); }

	// any info blob
    if(null != log.getInfo())
    {
		// URL-encoding keeps XML specials out of the element text, so "a<b" is written as a%3Cb
		// and needs no further escaping.
		char[] sbuffer = URLEncoder.encode(log.getInfo(), StandardCharsets.UTF_8).toCharArray();
		outDocument.append(sbuffer,0,sbuffer.length);
    }

    outDocument.append("</log_action>\n");
    return sendDocument(outDocument);
  }

  /** Send the xml document
  *
  * @param outDocument the document to post
  * @return <code>Boolean.TRUE</code> if the post succeeded
  */
  private Boolean sendDocument(StringBuffer outDocument)
  {
	System.out.println();
	System.out.println();
	System.out.println();
	System.out.println();
	System.out.println();
    HttpURLConnection conn = null;

    try {
      try {
        // When getConnection returns null, getOutputStream throws NullPointerException. The outer
        // catch turns that into FALSE, and the NullPointerException replaces the connection error
        // in lastException.
        conn = getConnection();

        OutputStream os = null;
        try {
          // write the document
          os = conn.getOutputStream();
          // The bytes are UTF-8, as the document's declaration says.
          os.write(outDocument.toString().getBytes(StandardCharsets.UTF_8));
          os.flush();
        }
        finally { if (os != null) os.close(); }
        // Opening the response completes the exchange. An HTTP error status throws IOException
        // here, so the method returns FALSE.
        conn.getInputStream().close();
      }
      finally { if (conn != null) conn.disconnect(); }
    } catch (Exception e) {
      lastException = e;
	    System.out.println("POST FAILED");
      return Boolean.FALSE;
    }

	System.out.println("POST SUCCEEDED");

    return Boolean.TRUE;
  }

  /** Append a SupplementLog element to the given document.
  *
  * @param outDocument The document to append to.
  * @param log The SupplementLog object to write.
  * @return <code>Boolean.TRUE</code>
  */
  private static Boolean logSupplementLog(StringBuffer outDocument, SupplementLog log)
  {
    outDocument.append("<log_supplement ");
    AddAttributesFromSupplementLog(outDocument, log);
	outDocument.append(">");

	if(null != log.getInfo())
    {
		char[] sbuffer = URLEncoder.encode(log.getInfo(), StandardCharsets.UTF_8).toCharArray();
		outDocument.append(sbuffer,0,sbuffer.length);
    }

    outDocument.append("</log_supplement>");

    return Boolean.TRUE;
  }

  /** Escape a value for use inside a double-quoted XML attribute
  *
  * @param value the attribute value
  * @return the escaped text
  */
  private static String escapeAttribute(Object value)
  {
    // String.valueOf turns null into the text "null", so a missing value is sent as null. A quote
    // becomes &quot;, so a"b is written as a&quot;b. Apostrophes pass through unchanged because
    // every attribute is double-quoted.
    String text = String.valueOf(value);
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /** Add the attributes for the session log
  *
  * @param out the document to append to
  * @param log the session log
  */
  private static void AddAttributesFromSessionLog(StringBuffer out, SessionLog log)
  {
    out.append("auth_token=\"" + escapeAttribute(log.getAuthToken()) + "\" ");
    out.append("session_id=\"" + escapeAttribute(log.getSessionId()) + "\" ");
    out.append("user_guid=\"" + escapeAttribute(log.getUserGuid()) + "\" ");
    // date_time skips escaping because this pattern yields only digits, slashes, spaces, colons
    // and a dot.
    out.append("date_time=\"" + dateFormat.format(log.getTimeStamp()) + "\" ");
    out.append("timezone=\"" + escapeAttribute(log.getTimezone()) + "\" ");
    out.append("class_id=\"" + escapeAttribute(log.getClassId()) + "\" ");
    out.append("treatment_id=\"" + escapeAttribute(log.getTreatmentId()) + "\" ");
    out.append("assignment_id=\"" + escapeAttribute(log.getAssignmentId()) + "\" ");
    out.append("info_type=\"" + escapeAttribute(log.getInfoType()) + "\" ");
  }

  /** Add the attributes for the action log
  *
  * @param out the document to append to
  * @param log the action log
  */
  private static void AddAttributesFromActionLog(StringBuffer out, ActionLog log)
  {
    out.append("auth_token=\"" + escapeAttribute(log.getAuthToken()) + "\" ");
    out.append("session_id=\"" + escapeAttribute(log.getSessionId()) + "\" ");
    out.append("user_guid=\"" + escapeAttribute(log.getUserGuid()) + "\" ");
    out.append("date_time=\"" + dateFormat.format(log.getTimeStamp()) + "\" ");
    out.append("timezone=\"" + escapeAttribute(log.getTimezone()) + "\" ");
    out.append("action_id=\"" + escapeAttribute(log.getActionId()) + "\" ");
    out.append("source_id=\"" + escapeAttribute(log.getSourceId()) + "\" ");
    out.append("external_object_id=\"" + escapeAttribute(log.getExternalObjectId()) + "\" ");
    out.append("info_type=\"" + escapeAttribute(log.getInfoType()) + "\" ");
  }

  /** Add the attributes for the supplementlog.
  *
  * @param out the document to append to
  * @param log the supplement log
  */
  private static void AddAttributesFromSupplementLog(StringBuffer out, SupplementLog log)
  {
    // Here the supplement's action id goes out under the attribute name action.
    out.append("action=\"" + escapeAttribute(log.getActionId()) + "\" ");
    out.append("source_id=\"" + escapeAttribute(log.getSourceId()) + "\" ");
    out.append("info_type=\"" + escapeAttribute(log.getInfoType()) + "\" ");
  }
}
