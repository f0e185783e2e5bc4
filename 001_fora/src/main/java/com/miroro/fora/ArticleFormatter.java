/*
 * Turns the entries of one dictionary article into a single HTML string, with one subclass per
 * dictionary format, and holds the helpers those subclasses share for joining, escaping and tag
 * detection. forName returns shared instances, creating and caching one StarDict formatter per
 * full name, while create builds a new formatter each time from the code that getType gives a
 * name. A caller picks a formatter by name and then calls format with the entry strings.
 */
package com.miroro.fora;

import java.util.HashMap;
import java.util.regex.Pattern;

public abstract class ArticleFormatter {

	public abstract String getName();
	
	public abstract String format(String dicName, String[] str);

	/**
	 * Returns a single entry unchanged and otherwise puts "<br>" only between entries, never after
	 * the last, so {"a","b"} gives "a<br>b" and an empty array gives "".
	 */
	public static String joinLines(String[] str) {
		if (str.length == 1) return str[0];
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<str.length;i++) {
			sb.append(str[i]);
			if (i !=str.length -1) sb.append("<br>");
		}
		return sb.toString();
	}

	public static String[] escapeEach(String[] str) {
		String[] result = new String[str.length];
		for(int i=0; i< result.length;i++) {
			result[i] = HtmlHelper.escapeText(str[i]); //simple plain text
		}
		return result;
	}

	/**
	 * Escaping is all or nothing: if any one entry matches HTML_TAG, every entry is taken as HTML
	 * and joined unescaped, so plain text in the other entries is not escaped either.
	 */
	public static String formatPlain(String[] str) {
		boolean tagFound = false;
		for (String e : str) {
			tagFound |= HTML_TAG.matcher(e).find();
		}
		if (tagFound) {
			return joinLines(str);
		}else {
			String[] result = escapeEach(str);
			return joinLines(result);
		}
	}

	//flags: 1 - newline to <br>, 2 - collapse spaces, 4 - keep << and >>, 8 - keep apostrophes
	static public String escapeHtml(CharSequence buff, int formatFlags) {
		// The flags are bits, so 12 means 4 and 8 together. With BRACE set, a "<<" pair is copied
		// raw and both characters are consumed, but a lone "<" still becomes "&lt;".
		boolean EXTRA_ANDROID_BREAK = (formatFlags & 1) != 0;
		boolean COLLAPSE_SPACE = (formatFlags & 2) != 0;
		boolean BRACE = (formatFlags & 4) != 0;
		boolean APOSTROPHE = (formatFlags & 8) != 0;
		StringBuilder dest = new StringBuilder();
		int l = buff.length();
		for(int i=0; i<l; i++) {
			char ch = buff.charAt(i);
			switch(ch) {
			case '<':
				if (BRACE && i+1 < buff.length() && buff.charAt(i+1) == '<') {
					dest.append("<<");
					i++;
				} else dest.append("&lt;");
				break;
			case '>':
				if (BRACE && i+1<buff.length() && buff.charAt(i+1) == '>') {
					dest.append(">>");
					i++;
				} else dest.append("&gt;");
				break;
			case '&':
				dest.append("&amp;");
				break;
			case '"':
				dest.append("&quot;");
				break;
			case '\'':
				if (! APOSTROPHE) dest.append("&#39;");
				else dest.append(ch);
				break;
			case ' ':
				if (! COLLAPSE_SPACE) dest.append(ch);
				else {
					// A space is written only when the input character before it is not a space,
					// so "a   b" becomes "a b" and a leading space is kept.
					if( i==0 || i!=0 && buff.charAt(i-1) != ' ')
						dest.append(" ");
				}
				break;
			case '\n':
				if (EXTRA_ANDROID_BREAK) dest.append("<br>");
				else dest.append(ch);
				break;
			default:
				dest.append(ch);
			}
		}
		return dest.toString();
	}
	
	/**
	 * The plain, text, XDXF, DSL and MediaWiki formatters are shared singletons. StarDict
	 * formatters are cached under the full name string, so "StarDict-h" and "StarDict-x" get
	 * separate instances, and any unmatched name falls back to PLAIN.
	 */
	public static ArticleFormatter forName(String string) {
	    if (string.equals(PLAIN.getName())) return PLAIN;
	    if (string.equals(TEXT.getName())) return TEXT;
	    if (string.startsWith("StarDict")) {
	    	ArticleFormatter fmt = (ArticleFormatter) starDictCache.get(string);
	    	if (fmt == null) {
	    		fmt = new StarDictFormatter(string);
	    		starDictCache.put(string, fmt);
	    	}
	    	return fmt;
	    }
	    if (string.equals(XDXF.getName())) return XDXF;
	    if (string.equals(DSL.getName())) return DSL;
	    if (string.equals(MEDIAWIKI.getName())) return MEDIAWIKI;
	    return PLAIN;
	}
	
	/**
	 * The format code of a format name: 2 plain, 3 XDXF, 4 DICT, 5 StarDict, 6 DSL, 7 MediaWiki;
	 * 0 for an unknown name.
	 */
	public static int getType(String name) {
	    if (name.equals("Plain")) return 2;
	    if (name.equals("XDXF")) return 3;
	    if (name.equals("DICT")) return 4;
	    if (name.startsWith("StarDict")) return 5;
	    if (name.equals("DSL")) return 6;
	    if (name.equals("MediaWiki")) return 7;
	    return 0;
	}

	/**
	 * Returns a new instance on every call, unlike forName. DICT and unknown names both give a
	 * PlainFormatter, and formatArg is used only for type 5, where it becomes the StarDict format
	 * code.
	 */
	public static ArticleFormatter create(String string, int formatArg) {
	    switch(getType(string)) {
	    case 5: return new StarDictFormatter(formatArg);
	    case 2: return new PlainFormatter();
	    case 4: return new PlainFormatter();
	    case 3: return new XdxfFormatter();
	    case 6: return new DslMarkupFormatter();
	    case 7: return new MediaWikiFormatter();
	    default: return new PlainFormatter();
	    }
	}

	private final static ArticleFormatter PLAIN = new PlainFormatter();
	private final static ArticleFormatter TEXT = new LinkFormat();
	private final static ArticleFormatter XDXF =new XdxfFormatter();
	private final static ArticleFormatter DSL = new DslMarkupFormatter();
	private final static ArticleFormatter MEDIAWIKI =new MediaWikiFormatter();
	/**
	 * Maps a full StarDict format name to its formatter and is filled lazily by forName.
	 */
	private final static HashMap starDictCache = new HashMap(4);

	//matches an HTML tag
	final static Pattern HTML_TAG = Pattern.compile("</?[a-z][a-z0-9]*[^<>]*>", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

}
