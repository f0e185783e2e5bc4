/*
 * Converts DSL markup to HTML in three passes. First, headword lines are wrapped in [k] and the
 * text is HTML-escaped, and [c name] colour tags are rewritten in attribute form. Second, square
 * brackets are turned into angle brackets in place, and markup with no HTML meaning is blanked to
 * spaces. Third, the resulting XML is read with MarkupReader and each tag is emitted as a styled
 * span, a link or a copied tag. If convertMarkup returns null, because of an exception or an empty
 * result, format hands the whole article to DslRegexFormatter instead.
 */
package com.miroro.fora;

import java.io.StringReader;
import java.util.HashSet;

public class DslMarkupFormatter extends ArticleFormatter {

	@Override
	public String getName() {
		return "DSL";
	}

	@Override
	public String format(String string, String[] str) {
		// If any one entry fails to convert, the entries already converted are discarded and every
		// entry is formatted again by the regex fallback.
		String[] dest = new String[str.length];
		for(int i=0;i<dest.length;i++) {
			String res = convertMarkup(str[i]);
			if (res == null) 
				return regexFormatter.format(string, str); //fallback on error
			dest[i] = res;
		}
		return joinLines(dest);
	}

	private static String convertMarkup(String str) {
		StringBuilder sb = new StringBuilder();
		// Empty lines are dropped. Every kept line ends with "\n", and a line that is not a
		// continuation line is taken as a headword and wrapped in [k]...[/k].
		for(String line : str.split("\n")) {
			if( line!= null && line.length() != 0) {
				if( TextDictLoader.isContinuationLine(line))
					sb.append(line);
				else
					sb.append("[k]").append(line).append("[/k]");
				sb.append("\n");
			}
		}
		sb.append(padding);
		//escape html, keeping apostrophes and double angle brackets
		char[] chars = escapeHtml(sb, 12).toCharArray();
		// The scanning loops stop ucpc characters before the end of the array, so a lookahead such
		// as chars[i+5] reads padding spaces and not past the end of the array.
		final int ucpc = padding.length();
		int l = chars.length - ucpc;
		//create new container in order to not re-parse tags inserted
		StringBuilder digest = new StringBuilder();
		digest.append("[div]");
		for(int i=0;i<l;i++) {
			//color tags [c name] become [c c='name']
			if( chars[i] == '[' && chars[i+1] == 'c' && chars[i+2] == ' ') {
				// For "[c red]word[/c]": last is 6 at the first ']', tl is 3, so the name read
				// from i+3 is "red", and ti stops at 11, the '[' of "[/c]". The output is "[c
				// c='red']word[/c]", and i moves to the closing ']' so that the loop's increment
				// skips it.
				int last = 0;
				while(i+last<l && chars[i+last] != ']') last++;
				int ti = last + 1;
				int tl = last - 1 - 2; //remove the [c ] tag
				while(i+ti < l) {
					if (chars[i+ti] == '[' &&  chars[i+ti+1] == '/' &&  chars[i+ti+2] == 'c' && chars[i+ti+3] == ']')
						break;
					ti++;
				}
				// The colour name is copied unescaped into a quoted attribute, which the XML
				// reader later parses as attribute c.
				digest.append("[c c='").append(new String(chars, i+3, tl)).append("']");
				digest.append(new String(chars, i+last+1, ti-last-1)).append("[/c]");
				i+= ti + 3;
				continue;
			}
			digest.append(chars[i]);
		}
		digest.append("[/div]");
		digest.append(padding);
		{//convert the remaining markup
			// The array has a fixed length, so markup that is dropped is overwritten with spaces
			// and not deleted.
			chars = digest.toString().toCharArray();
			int l0 = chars.length;
			l = l0 - ucpc;
			for(int i=0;i<l;i++) {
	
				//replace DSL markup with XML
				if (chars[i] == '[') {
					// A "[!" opening becomes "<x", so "[!trs]" reads as the tag "xtrs", which
					// ignoredTags then drops.
					chars[i] = '<';
					if (chars[i+1] == '!')
						chars[i+1] = 'x';
					if (chars[i+1] == '/' && chars[i+2] == '!')
						chars[i+2] = 'x';
					// The arguments of [ref ...] and [lang ...] are blanked up to the closing ']',
					// leaving a bare <ref> or <lang> tag without attributes.
					if (chars[i+1] == 'r' && chars[i+2] == 'e' && chars[i+3] == 'f' && chars[i+4] == ' ') {
						int ti = 4;
						while(i+ti<l && chars[i+ti] != ']') chars[i+ti++] = ' ';
					}
					if (chars[i+1] == 'l' && chars[i+2] == 'a' && chars[i+3] == 'n' && chars[i+4] == 'g' && chars[i+5] == ' ') {
						int ti = 5;
						while(i+ti<l && chars[i+ti] != ']') chars[i+ti++] = ' ';
					}
					// [*] and ['] and their closing forms become <t> and </t>, which are ignored
					// tags, so only their text remains.
					if ((chars[i+1] == '*' || chars[i+1] == '\'') && chars[i+2] == ']')
						chars[i+1] = 't';
					if (chars[i+1] == '/' && (chars[i+2] == '*' || chars[i+2] == '\'') && chars[i+3] == ']')
						chars[i+2] = 't';
					// "[m1]" has four characters blanked because of the digit, and "[m]" has
					// three; the next check blanks all four characters of "[/m]".
					if (chars[i+1] == 'm') {
						int ti = 3;
						if ('0'<= chars[i+2] && chars[i+2] <= '9') ti++;
						for (int j = i; j < i+ti; j++) chars[j] = ' ';
					}
					if (chars[i+1] == '/' && chars[i+2] == 'm') {
						for (int j = i; j < i+4; j++) chars[j] = ' ';
					}
				}
	
				//remove escaped brackets and templating in {{ ... }}
				if(chars[i]=='\\' && ( chars[i+1]=='(' || chars[i+1]==')' || chars[i+1]=='['|| chars[i+1]==']')) {
					// A backslash-escaped bracket or parenthesis is replaced by two spaces.
					chars[i] = 
					chars[i+1] = ' ';
				}
				// The scan looks for the nearest "}}" after the opening braces. If it finds one,
				// everything from "{{" to "}}" inclusive is blanked; an unclosed "{{" is left as
				// it is.
				if (chars[i] == '{' && chars[i+1] == '{') {
					int j=-1; boolean found = false;
					do {
						j++;
						found = chars[i+j] == '}' && chars[i+j+1] == '}';
					} while(i+j+1 < l && !found);
					if (found)
						for (int k = i; k < i+j+2; k++)
							chars[k] = ' ';
				}
	
				//replace << >> and ] with {}>
				if (chars[i] == '<' && chars[i+1] == '<') {
					// The "<<" and ">>" pairs kept by the escape step become braces: "<<go>>"
					// turns into " {go} ", which the reader sees as plain text.
					chars[i] = ' ';
					chars[i+1] = '{';
				} 
				if (chars[i] == '>' && chars[i+1] == '>') {
					chars[i] = '}';
					chars[i+1] = ' ';
				}
				// After this step every ']' is a '>', which closes the tags opened by the '['
				// replacements above.
				if (chars[i] == ']') {
					chars[i] = '>';
				}
			}
		}
		String courseXML = new String(chars);
		//convert the XML to html
		try {
			StringBuilder sb1 = new StringBuilder();
			boolean inURL = false;
			StringBuilder sbuf1 = null;
			int t=-1;
			String common;
			// The reader reports an event code on each next call, and the loop runs until it
			// reports 1.
			MarkupReader xml = new MarkupReaderImpl();
			xml.setInput(new StringReader(courseXML));
			do {
				t = xml.next();
				String tag;
				switch (t) {
				case 2: //start tag
					tag = xml.getName();
					// [k] headwords are shown in green bold; [c] takes its colour from attribute
					// c, or uses the default colour if that attribute is absent.
					if ("k".equalsIgnoreCase(tag)) {
						sb1.append("<span style=\"color: green;\"><b>");
					} else
						//tag color ##############################
					if ("c".equalsIgnoreCase(tag)) {
							String col = HtmlHelper.defaultColor(); //default color
							if (xml.getAttributeCount()>0) {
								for(int i1=0;i1<xml.getAttributeCount();i1++) {
									if ("c".equalsIgnoreCase(xml.getAttributeName(i1))) {
										col = xml.getAttributeValue(i1);
										break;
									}
								}
							}
						sb1.append("<span style=\"color: ").append(escapeHtml(col, 0)).append(";\">");
					} else
					//tag multimedia ##############################
					if ("s".equalsIgnoreCase(tag)) {
						sb1.append("<").append("multimedia").append(">");
					} else
					//tag reference ##################################	
						if ("ref".equalsIgnoreCase(tag)) {
						sb1.append("{");
					} else
					//url ########################################
					if ("url".equalsIgnoreCase(tag)) {
						// Text inside [url] is collected in sbuf1 and only emitted at the end tag,
						// escaped once and used as both the href and the link text.
						inURL = true;
						sbuf1 = new StringBuilder();
					} else
					// tag abbreviation and comment ######################
					if ("p".equalsIgnoreCase(tag) || "com".equalsIgnoreCase(tag)) {
						sb1.append("<span style=\"color: blue;\">");
					} else
					// tag example #################
					if ("ex".equalsIgnoreCase(tag)) {
						sb1.append("<span style=\"color: gray;\">");
					} else
					if (! ignoredTags.contains(tag.toLowerCase())) {
						// Any other tag that is not ignored is copied with each of its attributes
						// escaped; an ignored tag is dropped, but its text still goes through the
						// text case.
						common = "";
						if (xml.getAttributeCount()>0) {
							for(int i1=0;i1<xml.getAttributeCount();i1++) {
								common += " " + xml.getAttributeName(i1) + "=\"" + escapeHtml(xml.getAttributeValue(i1), 0) + "\"";
							}
						}
						sb1.append("<").append(tag).append(common).append(">");
					} //tags should be ignored
					break;
				case 3: //end tag
					tag = xml.getName();
					if ("k".equalsIgnoreCase(tag)) {
						sb1.append("</b></span>");
					} else
					//tag color ##############################
					if ("c".equalsIgnoreCase(tag)) {
						sb1.append("</span>");
					} else
					//tag multimedia ##############################
					if ("s".equalsIgnoreCase(tag)) {
						sb1.append("</").append("multimedia").append(">");
					} else
					//tag reference ##################################	
						if ("ref".equalsIgnoreCase(tag)) {
						sb1.append("}");
					} else
					//url ########################################
					if ("url".equalsIgnoreCase(tag)) {
						inURL = false;
						if (sbuf1 != null) {
							String url = escapeHtml(sbuf1.toString(), 0);
							sb1.append("<a href=\"").append(url).append("\">").append(url).append("</a>");
							sbuf1 = null;
						}
					} else
					// tag abbreviation and comment ######################
					if ("p".equalsIgnoreCase(tag) || "com".equalsIgnoreCase(tag)) {
						sb1.append("</span>");
					} else
					// tag example #################
					if ("ex".equalsIgnoreCase(tag)) {
						sb1.append("</span>");
					} else
					if (! ignoredTags.contains(tag.toLowerCase())) {
						sb1.append("</").append(tag).append(">");
					} //tags should be ignored
					break;
				case 4: //text
					common = xml.getText();
					if(inURL) {
						sbuf1.append(common);
					}
					else {
						//newlines to <br>, collapse spaces
						sb1.append(escapeHtml(common, 3));
					}
				}
			} while(t != 1); //end of document
			// An empty result is returned as null, the same as a failure, so format falls back to
			// the regex formatter.
			if (sb1.length() == 0) return null;
			else return sb1.toString();
		}catch(Exception ex) {
			// The exception is printed and the method ends with null, which triggers the fallback.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Eight spaces, more than the lookahead of up to five characters past i used by the scanning
	 * loops.
	 */
	public static final String padding = StringUtils.repeatChar(8, ' ');
	
	/**
	 * Lower-case names of tags whose markup is dropped while their text is kept; tag names are
	 * lower-cased before lookup.
	 */
	private static final HashSet ignoredTags = new HashSet(8);
	static {
		ignoredTags.add("t");
		ignoredTags.add("lang");
		ignoredTags.add("trs");
		ignoredTags.add("xtrs");
		ignoredTags.add("trn");
	}
	
	/**
	 * One shared instance serves as the fallback for every DSL formatter.
	 */
	private static final DslRegexFormatter regexFormatter = new DslRegexFormatter();
}
