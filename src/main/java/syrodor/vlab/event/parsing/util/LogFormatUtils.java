/*
 * Decodes XML character references, decimal or hexadecimal, and the five predefined entities in
 * text. unescape repeats fixAmpersandSequences until the text stops changing; that method cuts the
 * text at each '&' and asks startingEscapeSequence about each piece, which hands the lookup to
 * unescapeEntity. Sequences that are not recognized are kept as written.
 */
package syrodor.vlab.event.parsing.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFormatUtils {

	private static final Pattern numericEntityFmt = Pattern.compile("&#([0-9][0-9]*);");
	private static final Pattern hexNumericEntityFmt = Pattern.compile("&#[xX]([0-9A-Fa-f][0-9A-Fa-f]*);");
	/**
	 * Pairs of character then entity: even indices hold characters and odd indices their entities,
	 * which unescapeEntity relies on.
	 */
	private static final String[] predefinedEntities = {
		"<", "&lt;", ">", "&gt;", "&", "&amp;", "'", "&apos;", "\"", "&quot;"};
	/**
	 * Holds the four predefined characters other than '&', namely <>'" in that order, taken from
	 * the even slots.
	 */
	private static final String nonAmpersandEntities;
	static {
		StringBuffer escapeUs = new StringBuffer();
		for (int i = 0; i < predefinedEntities.length; i += 2) {
			if (!"&".equals(predefinedEntities[i])) {
				escapeUs.append(predefinedEntities[i]);
			}
		}
		nonAmpersandEntities = escapeUs.toString();
	}
	
	/**
	 * Repeats until nothing changes, so layered escapes fully decode: "&amp;lt;" becomes "&lt;"
	 * and then "<". Null and empty input are returned unchanged.
	 */
	public static String unescape(String s) {
		if (null == s || s.length() < 1) {
			return s;
		}
		String newS = fixAmpersandSequences(s);
		while (!s.equals(newS)) {
			s = newS;
			newS = fixAmpersandSequences(s);
		}
		return s;
	}
	
	/**
	 * Splits the text at each '&' and decodes at most one entity at the start of each piece. Text
	 * before the first '&' is copied unchanged. Example: "a&lt;b&c" becomes "a<b&c".
	 */
	public static String fixAmpersandSequences(String s) {
		int firstAmp = s.indexOf('&');
		if (firstAmp < 0) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.substring(0, firstAmp));
		char[] out = new char[1];
		int segStart = firstAmp;
		int nextAmp = s.indexOf('&', segStart + 1);
		// Each pass handles the piece from segStart up to the next '&'; when no '&' remains,
		// segStart becomes -1 and the loop ends.
		while (segStart >= 0) {
			String seg = nextAmp < 0 ? s.substring(segStart) : s.substring(segStart, nextAmp);
			String escSeq = startingEscapeSequence(seg, out);
			if (null == escSeq) {
				sb.append("&").append(seg.substring(1));
			}
			else {
				sb.append(out[0]).append(seg.substring(escSeq.length()));
			}
			segStart = nextAmp;
			nextAmp = s.indexOf('&', segStart + 1);
		}
		return sb.toString();
	}
	
	public static String startingEscapeSequence(String s, char[] c) {
		if (null == s || s.length() < 2) {
			return null;
		}
		// Only the text up to the first ';' is tried, so for "&lt;b" the sequence "&lt;" is
		// returned and c[0] becomes '<'; the caller skips that many characters.
		int semicolonPos = s.indexOf(';');
		if (s.charAt(0) != '&' || semicolonPos < 1) {
			return null;
		}
		String escSeq = s.substring(0, semicolonPos + 1);
		String unescStr = unescapeEntity(escSeq);
		if (null == unescStr) {
			return null;
		}
		if (null != c && c.length > 0) {
			c[0] = unescStr.charAt(0);
		}
		return escSeq;
	}
	
	public static String unescapeEntity(String seq) {
		if (null == seq || seq.length() < 2) {
			return null;
		}
		int semicolonPos = seq.indexOf(';');
		if (seq.charAt(0) != '&' || semicolonPos < 1) {
			return null;
		}
		// Decimal and hex forms are checked before the named entities; for example "&#65;" and
		// "&#x41;" both give "A".
		Matcher m = numericEntityFmt.matcher(seq);
		if (m.matches()) {
			return String.valueOf((char)Integer.parseInt(m.group(1)));
		}
		m = hexNumericEntityFmt.matcher(seq);
		if (m.matches()) {
			return String.valueOf((char)Integer.parseInt(m.group(1), 16));
		}
		for (int i = 1; i < predefinedEntities.length; i += 2) {
			if (predefinedEntities[i].equals(seq)) {
				return predefinedEntities[i-1];
			}
		}
		return null;
	}
}
