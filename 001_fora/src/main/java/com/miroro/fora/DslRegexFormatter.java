/*
 * Converts DSL markup to HTML with ordered regular-expression replacements and no parser, and
 * serves as the fallback for DslMarkupFormatter. Each entry is split into lines: continuation
 * lines are trimmed and escaped, while headword lines are escaped, coloured by COLOR_RULES and
 * wrapped in green bold, with each line ending in "<br>". RULES is then applied in order to the
 * whole entry, and the entries are joined.
 */
package com.miroro.fora;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

class DslRegexFormatter extends ArticleFormatter {

	@Override
	public String getName() {
		return "DSL";
	}

	@Override
	public String format(String string, String[] str) {
		String[] result = new String[str.length];
		for(int i=0; i<result.length; i++) {
			String line = str[i];
			StringBuilder sb = new StringBuilder(line.length() * 2);
			// Splits on "\n" with the newlines themselves left out of the tokens.
			StringTokenizer st = new StringTokenizer(line, "\n", false);
			while(st.hasMoreTokens()) {
				line = st.nextToken();
				if( line== null || line.length() == 0 ) continue;
				if( TextDictLoader.isContinuationLine(line))
					sb.append(escapeHtml(line.trim(), 12)).append("<br>");
				else {
					//headword line in green bold
					String l = escapeHtml(line, 12);
					// COLOR_RULES applies only to headword lines, never to continuation lines.
					for(int ii=0;ii<COLOR_RULES.length;ii++)
						l = colorPatterns[ii].matcher(l).replaceAll(COLOR_RULES[ii][1]);
					sb.append("<span style=\"color:green;\"><b>").append(l).append("</b></span>").append("<br>");
				}
			}
			String l = sb.toString();
			// The rules run in array order, so "[c]...[/c]" is stripped before the named-colour
			// rule. The "<<...>>" rule can still match because escaping with flag 4 left those
			// pairs raw.
			for(int ii=0;ii< RULES.length; ii++) {
				l = rulePatterns[ii].matcher(l).replaceAll(RULES[ii][1]);
			}
			result[i] = l;
		}
		return joinLines(result);
	}
	
	/**
	 * The patterns in the first column are compiled with DOTALL and ignoring case, so a paired tag
	 * can span lines; the lazy groups close at the nearest matching end tag.
	 */
	private final static String[][] RULES = {
		{"\\[b\\]", "<b>" }, //start bold
		{"\\[/b\\]", "</b>" },  //stop bold
		{"\\[i\\]", "<i>" },
		{"\\[/i\\]", "</i>" },
		{"\\[u\\]", "<u>" },
		{"\\[/u\\]", "</u>" },
		{"\\[sub\\]", " <sub>" },
		{"\\[/sub\\]", "</sub>" },
		{"\\[sup\\]", " <sup>" },
		{"\\[/sup\\]", "</sup>" },
		{"\\[/?\\*\\]", "" },
		{"\\[/?!trs\\]", "" },
		{"\\[/?trn\\]", "" },
		{"\\[s\\](.*?)\\[/s\\]", "<multimedia>$1</multimedia>"},
		{"\\[m[0-9]\\]", ""},
		{"\\[/m\\]", ""},
		{"\\[c\\](.*?)\\[/c\\]", "$1"},
		{"\\[c (\\w+?)\\](.*?)\\[/c\\]", "<span style=\"color:$1;\">$2</span>"},
		{"\\[lang.+?\\](.*?)\\[/lang\\]", "$1"},
		{"\\[url\\](.*?)\\[/url\\]", "<a href=\"$1\">$1</a>"},
		{"\\[ref.*?\\](.*?)\\[/ref\\]", "{$1}"},
		{"\\[p\\](.*?)\\[/p\\]", "<span style=\"color:blue;\">$1</span>"},
		{"\\[com\\](.*?)\\[/com\\]", "<span style=\"color:blue;\">$1</span>"},
		{"\\[ex\\](.*?)\\[/ex\\]", "<span style=\"color:gray;\">$1</span>"},
		{"<<(.*?)>>", "{$1}"},
		{"\\['\\](.*?)\\[/'\\]", "<span style=\"color:blue;\">$1</span>"},
		{"\\\\\\[", ""},
		{"\\\\\\]", ""},
		{"\\[t\\](.*?)\\[/t\\]", "$1"},
		//templates {{ ... }} are removed
		{"\\{\\{(.*?)\\}\\}", ""},
	};
	
	/**
	 * These are compiled once at class load, and index i matches RULES[i].
	 */
	private static Pattern[] rulePatterns = new Pattern[RULES.length];
	static {
		for(int i=0;i<RULES.length;i++) {
			String[] line = RULES[i];
			rulePatterns[i] = Pattern.compile(line[0],
					Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		}
	}
	
	//rules applied to headword lines: blue ['] and gray \( \)
	private final static String[][] COLOR_RULES = {
		{"\\['\\](.*?)\\[/'\\]", "<span style=\"color:blue;\">$1</span>"},
		{"\\\\\\((.*?)\\\\\\)[ ]*", "<span style=\"color:gray;\">$1</span> "},
	};
	
	/**
	 * Index i matches COLOR_RULES[i].
	 */
	private static Pattern[] colorPatterns;
	static {
		colorPatterns = new Pattern[COLOR_RULES.length];
		for(int i=0;i<COLOR_RULES.length;i++) {
			String[] line = COLOR_RULES[i];
			colorPatterns[i] = Pattern.compile(line[0],
					Pattern.DOTALL | Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		}
	}

}
