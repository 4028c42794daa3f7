package edu.cmu.oli.log.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/** RemoteDiskLogger sends logs to a server-side script on a remote
 *  machine, which receives the log data and writes it to files.
 *
 *  @see LoggingServiceClient
 */
public class RemoteDiskLogger
{
	/** The last exception raised by this class
	 */
	private Exception lastException;

	private SAXTransformerFactory tf;
	private TransformerHandler hd;
	private Transformer serializer;

	private SimpleDateFormat dateFormat;

	private URL codebase;
	private String serverLoggingEngine = "tracer.php";
	private String encoding;

	/** Create a new RemoteDiskLogger object.
	 *
	 *  @param codebase The logging server URL the logging script is
	 *  resolved against.
	 *
	 *  @param encoding The type of encoding to use for the XML
	 *  messages and BLOB data.
	 */
	public RemoteDiskLogger(URL codebase, String encoding)
	{
		// SSSSS pads the millisecond field to five digits, so 7 ms prints as 00007; the field
		// never exceeds 999, so the first two digits are always zero.
		dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSSS");
		tf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();

		this.codebase = codebase;
		this.encoding = encoding;
	}

	/** Return the last exception thrown by the RemoteDiskLogger
	 *
	 *  @return The last exception raised.
	 */
	public Exception getLastError() { return lastException; }

	/** Log a SessionLog object to a file on the remote machine.
	 *
	 *  @param log The SessionLog object to write.
	 *
	 *  @return Boolean.TRUE if it completed successfully Boolean.FALSE
	 *  otherwise
	 */
	public Boolean logSessionLog(SessionLog log) throws SAXException, UnsupportedEncodingException
	{
		StringWriter xmlBuffer = new StringWriter();

		try{
			// Each document gets a new handler because a TransformerHandler serializes one
			// document. The handler is kept in hd, which logActionLog and logSupplementLog
			// overwrite with their own.
			hd = tf.newTransformerHandler();
		} catch (TransformerConfigurationException ex) {
			lastException = ex;
			return Boolean.FALSE;
		}
		serializer = hd.getTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, encoding);
		// Only the session document sets this serializer property; action and supplement documents
		// use the factory defaults.
		serializer.setOutputProperty("{http://xml.apache.org/xslt}content-handler",
									 "org.apache.xalan.serialize.SerializerToXML");
		hd.setResult(new StreamResult(xmlBuffer));

		try{
			hd.startDocument();
		} catch (SAXException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	}
		AttributesImpl atts = AttributesFromSessionLog(log);

		try{
			hd.startElement("", "", "log_session_start", atts);
			hd.endElement("", "", "log_session_start");
			hd.endDocument();

			// The session start is posted before any of its actions. If that post fails, no action
			// is sent and FALSE is returned.
			if(!traceIt(xmlBuffer.toString())){
				return false;
			}

			Vector alogs = log.getActionLogVector();
			Enumeration e = alogs.elements();

			while(e.hasMoreElements()){
				// Results of the action posts are not checked. A failed action only updates
				// lastException, and the session call still returns TRUE.
				logActionLog((ActionLog)e.nextElement());
			}
		} catch (SAXException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	}
		return Boolean.TRUE;
	}

	/** Log an ActionLog object to a file on the remote machine.
	 *
	 *  @param log The ActionLog object to write
	 *
	 *  @return Boolean.TRUE if it completed successfully, Boolean.FALSE
	 *  otherwise
	 */
	public Boolean logActionLog(ActionLog log)
	{
		StringWriter xmlBuffer = new StringWriter();
		AttributesImpl atts = AttributesFromActionLog(log);

		try{
			hd = tf.newTransformerHandler();
		} catch (TransformerConfigurationException ex) {
			lastException = ex;
			return Boolean.FALSE;
		}
		serializer = hd.getTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, encoding);
		hd.setResult(new StreamResult(xmlBuffer));

		try{
			hd.startDocument();
		} catch (SAXException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	}

		try{
			hd.startElement("", "", "log_action", atts);

			Vector asupps = log.getSupplementLogVector();
			Enumeration es = asupps.elements();

			// logging a supplement replaces the shared handler, so keep this action's one
			TransformerHandler actionHandler = hd;
			while (es.hasMoreElements()) {
				logSupplementLog((SupplementLog)es.nextElement());
			}
			hd = actionHandler;

			if(null != log.getInfo()){
				// Info text is URL-encoded here and the whole document is URL-encoded again in
				// traceIt. A space becomes "+" here and then "%2B" on the wire.
				char[] sbuffer = URLEncoder.encode(log.getInfo(), encoding).toCharArray();
				hd.characters(sbuffer, 0, sbuffer.length);
			}

			Enumeration e = log.getBLOBStreams().elements();

			while (e.hasMoreElements()) {
				// Each BLOB stream is decoded with the configured encoding and read in 10240-char
				// chunks until read returns -1. A 25000-char stream is written as 10240, 10240 and
				// 4520 chars, and each chunk is URL-encoded on its own.
				InputStreamReader sreader = new InputStreamReader((InputStream)e.nextElement(), encoding);

				char[] sbuffer = new char[10240];

				int ready;

				// Every BLOB becomes its own log_object element. These come after the supplements
				// and info text inside log_action.
				hd.startElement("", "", "log_object", new AttributesImpl());
				while ((ready = sreader.read(sbuffer, 0, 10240)) > 0) {
					char[] encoded = URLEncoder.encode(new String(sbuffer, 0, ready), encoding).toCharArray();
					hd.characters(encoded, 0, encoded.length);
				}
				hd.endElement("", "", "log_object");
			}
			hd.endElement("", "", "log_action");
			hd.endDocument();

			// Supplements were posted separately inside the loop above, so they reach the server
			// before the action document that contains them.
			return traceIt(xmlBuffer.toString());
		} catch (SAXException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	} catch (IOException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	}
	}

	/** Log a SupplementLog object to a file on the remote machine.
	 *
	 *  @param log The SupplementLog object to write.
	 *
	 *  @return Boolean.TRUE if it completed successfully Boolean.FALSE
	 *  otherwise
	 */
	public Boolean logSupplementLog(SupplementLog log)
	{
		StringWriter xmlBuffer = new StringWriter();
		AttributesImpl atts = AttributesFromSupplementLog(log);

		try{
			hd = tf.newTransformerHandler();
		} catch (TransformerConfigurationException ex) {
			lastException = ex;
			return Boolean.FALSE;
		}
		serializer = hd.getTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, encoding);
		hd.setResult(new StreamResult(xmlBuffer));

		try{
			hd.startDocument();
		} catch (SAXException ex) {
       		lastException = ex;
       		return Boolean.FALSE;
    	}

		try{
			hd.startElement("", "", "log_supplement", atts);

			if(null != log.getInfo()){
				char[] sbuffer = URLEncoder.encode(log.getInfo(), encoding).toCharArray();
				hd.characters(sbuffer, 0, sbuffer.length);
			}

			Enumeration e = log.getBLOBStreams().elements();

			while (e.hasMoreElements()) {
				InputStreamReader sreader =
					new InputStreamReader((InputStream)e.nextElement(), encoding);

				char[] sbuffer = new char[10240];

				int ready;

				hd.startElement("", "", "log_object", new AttributesImpl());
				while ((ready = sreader.read(sbuffer, 0, 10240)) > 0) {
					char[] encoded = URLEncoder.encode(new String(sbuffer, 0, ready), encoding).toCharArray();
					hd.characters(encoded, 0, encoded.length);
				}
				hd.endElement("", "", "log_object");
			}
			hd.endElement("", "", "log_supplement");
			hd.endDocument();

			// A failed post sets lastException and returns FALSE.
			if(!traceIt(xmlBuffer.toString())){
				return Boolean.FALSE;
			}
		} catch (SAXException ex) {
			lastException = ex;
			return Boolean.FALSE;
		} catch (IOException ex) {
			lastException = ex;
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/** Log a message to the remote machine
	 *
	 *  @param toPrint The string to print
	 *
     *  @return true if it completed successfully, false
	 *  otherwise
	 */
	private boolean traceIt(String toPrint) {
		try {
			// Java 1.3 has only the one-argument URLEncoder.encode; the charset variant was added
			// later. A version such as "1.8.0_292" or "17" does not start with "1.3" and takes the
			// charset path.
			if (System.getProperty("java.version").startsWith("1.3")) {
				toPrint = URLEncoder.encode(toPrint);
			}
            else {
				toPrint = URLEncoder.encode(toPrint, encoding);
            }
		}	// URLEncoder.encode throws an exception
		catch (Exception ex)
		{
			lastException = ex;
			return false;
		}
        // This method doesn't throw an exception, but the caller needs to know it failed.
        // Set a flag if the stream opens or not and return the flag condition.
        URL theURL;
		try {
			theURL = new URL(codebase, serverLoggingEngine + "?l=" + toPrint);
			// Opening the stream sends the request. A connection failure or an HTTP error status
			// shows up as an exception here and returns false. The response body is never read.
			InputStream input = theURL.openStream();
            // Could read input, but we don't care what the response is.
            input.close();
		} catch (Exception ex)
		{
			lastException = ex;
			return false;
		}
        return true;
	}

	/**
	 * Attribute order here sets the attribute order in log_session_start. date_time uses the
	 * instance's shared dateFormat.
	 */
	private AttributesImpl AttributesFromSessionLog(SessionLog log)
	{
		AttributesImpl atts = new AttributesImpl();
		atts.clear();

		atts.addAttribute("", "", "auth_token", "CDATA", log.getAuthToken());
		atts.addAttribute("", "", "session_id", "CDATA", log.getSessionId());
		atts.addAttribute("", "", "user_guid", "CDATA", log.getUserGuid());
		atts.addAttribute("", "", "date_time", "CDATA", dateFormat.format(log.getTimeStamp()));
		atts.addAttribute("", "", "timezone", "CDATA", log.getTimezone());
		atts.addAttribute("", "", "class_id", "CDATA", log.getClassId());
		atts.addAttribute("", "", "treatment_id", "CDATA", log.getTreatmentId());
		atts.addAttribute("", "", "assignment_id", "CDATA", log.getAssignmentId());
		atts.addAttribute("", "", "info_type", "CDATA", log.getInfoType());

		return atts;
	}

	private AttributesImpl AttributesFromActionLog(ActionLog log)
	{
		AttributesImpl atts = new AttributesImpl();
		atts.clear();

		atts.addAttribute("", "", "auth_token", "CDATA", log.getAuthToken());
		atts.addAttribute("", "", "session_id", "CDATA", log.getSessionId());
		atts.addAttribute("", "", "user_guid", "CDATA", log.getUserGuid());
		atts.addAttribute("", "", "date_time", "CDATA", dateFormat.format(log.getTimeStamp()));
		atts.addAttribute("", "", "timezone", "CDATA", log.getTimezone());
		atts.addAttribute("", "", "action_id", "CDATA", log.getActionId());
		atts.addAttribute("", "", "source_id", "CDATA", log.getSourceId());
		atts.addAttribute("", "", "external_object_id", "CDATA", log.getExternalObjectId());
		atts.addAttribute("", "", "info_type", "CDATA", log.getInfoType());
		return atts;
	}

	/**
	 * Supplement documents carry no session, user or time attributes of their own.
	 */
	private AttributesImpl AttributesFromSupplementLog(SupplementLog log)
	{
		AttributesImpl atts = new AttributesImpl();
		atts.clear();

		atts.addAttribute("", "", "action_id", "CDATA", log.getActionId());
		atts.addAttribute("", "", "source_id", "CDATA", log.getSourceId());
		atts.addAttribute("", "", "info_type", "CDATA", log.getInfoType());
		return atts;
	}

	private void printAtts(AttributesImpl atts)
	{
		for (int i = 0; i < atts.getLength(); i++) {
			System.out.println(atts.getQName(i) + " " + atts.getValue(i));
		}
	}

}
