/*
 * Formats StarDict articles according to a single-character type code, chosen either from a name
 * such as "StarDict-h" or directly by create. The code decides the handling: wiki rendering,
 * extraction of CDATA text, XDXF formatting of entries wrapped in <ar>, rewriting of media tags,
 * forced escaping, automatic escaping, or joining the raw entries.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StarDictFormatter extends ArticleFormatter {

	public StarDictFormatter(int fmtFlag) {
		formatCode = fmtFlag;
	}
	
	public StarDictFormatter(String fmtString) {
		// For "StarDict-h" the substring begins at index 9, so the code is 'h' as an int; a name
		// with no character at that position throws.
		formatCode = fmtString.substring("StarDict".length()+1).charAt(0);
	}

	@Override
	public String getName() {
		// The name is rebuilt with '-' whatever character separated the code in the original name.
		return "StarDict-"+ (char)formatCode;
	}

	@Override
	public String format(String name, String[] str) {
		switch(formatCode) {
		// As with MediaWiki, each entry except the last gets "<br>" here and joinLines adds
		// another.
		case 'w': {
			final String[] result = new String[str.length];
			for(int i=0; i<result.length; i++) {
				String rendered = WikiTextCleaner.render(name, str[i], false);
				result[i] = i != result.length -1 ? rendered + "<br>" : rendered;
			}
			return joinLines(result);
		}
		// Only the CDATA sections of each entry are kept, each one escaped, and they are joined
		// with "<br>"; a section equal to the headword is skipped so the headword is not repeated.
		case 'k': {
			StringBuilder resS = new StringBuilder();
			//separate lines
			for (int i=0;i<str.length; i++) {
				String string = str[i];
				ArrayList result = new ArrayList(4);
				final Matcher cdataMatcher = cdataPattern.matcher(string);
				while (cdataMatcher.find()) {
					final String content = cdataMatcher.group(1);
					if (!name.equals(content)) {
						result.add(content);
					}
				}
				int l = result.size();
				for (int j=0; j< l;j++) {
					resS.append(HtmlHelper.escapeText((String)result.get(j)));
					if (j != l -1) resS.append("<br>");
				}
				if (i !=str.length -1) resS.append("<br>");
			}
			return resS.toString();
		}
		case 'x':
		case 'n':
			// The XDXF formatter is created lazily for each instance, and the entries are wrapped
			// in <ar> so it sees article elements.
			if (xdxfFormatter == null) xdxfFormatter = new XdxfFormatter();
			return xdxfFormatter.format(name, wrapArticles(str));
		case 'g': 
		case 'h': {
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<str.length;i++) {
				String string = str[i];
				// Each img, snd, vdo or att tag with a src becomes <multimedia>src</multimedia>
				// and the surrounding text is kept, so a<img src="p.png">b turns into
				// a<multimedia>p.png</multimedia>b.
				final Matcher matcher = mediaPattern.matcher(string);
				StringBuilder sbuf = new StringBuilder();
				int next = 0;
				while (matcher.find()) {// img.src
					// and snd.src
					sbuf.append(string.substring(next, matcher.start()));
					sbuf.append("<multimedia>").append(matcher.group(2).trim()).append("</multimedia>");
					next = matcher.end();
				}
				sbuf.append(string.substring(next));
				string = sbuf.toString();
				sb.append(string);
				if (i != str.length-1) sb.append("<br>");
			}
			return sb.toString();
		}
		// The 'y' and 't' codes always escape; 'l' and 'm' escape only if no entry contains an
		// HTML tag; any other code joins the entries raw.
		case 'y':
		case 't':
			//escape
			return joinLines(escapeEach(str));
		case 'l':
		case 'm':
			return formatPlain(str);
		default:
			return joinLines(str);
		}
	}

	private String[] wrapArticles(String[] str) {
		String[] ar = new String[str.length];
		for(int i1=0;i1< ar.length;i1++)
			ar[i1] = "<ar>"+ str[i1] +"</ar>";
		return ar;
	}

	/**
	 * Holds a character code such as 'h', set by either constructor and read by format and
	 * getName.
	 */
	public int formatCode;
	private XdxfFormatter xdxfFormatter;

	public final static Pattern mediaPattern =
			Pattern.compile("<(img|snd|vdo|att)[^>]*?src=[\"'](.+?)[\"'][^>]*?>", 
					Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	public final static Pattern cdataPattern =
			Pattern.compile("<!\\[CDATA\\[(.+?)\\]\\]>", 
					Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
}
