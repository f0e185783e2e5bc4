package com.miroro.fora;

import java.io.StringReader;

/**
 * Shows XDXF articles (&lt;ar&gt;...&lt;/ar&gt;) as HTML: the headword in green bold, examples and
 * parts of speech in gray, comments in silver, colours from &lt;c c="..."&gt;, and &lt;kref&gt; as a
 * link to the word. Tags it does not know, such as the HTML of imported texts, pass through.
 */
public class XdxfFormatter extends ArticleFormatter {

	@Override
	public String getName() {
		return "XDXF";
	}

	@Override
	public String format(String dictName, String[] articles) {
		String[] dest = new String[articles.length];
		for (int i = 0; i < dest.length; i++) {
			String res = convertMarkup(articles[i]);
			if (res == null)
				return formatPlain(articles); //fallback on error
			dest[i] = res;
		}
		return joinLines(dest);
	}

	private static String convertMarkup(String article) {
		try {
			StringBuilder sb = new StringBuilder();
			StringBuilder kref = null;
			MarkupReader xml = new MarkupReaderImpl();
			xml.setInput(new StringReader(article));
			int t;
			do {
				t = xml.next();
				String tag;
				switch (t) {
				case 2: //start tag
					tag = xml.getName().toLowerCase();
					if ("k".equals(tag)) {
						sb.append("<span style=\"color: green;\"><b>");
					} else if ("kref".equals(tag)) {
						kref = new StringBuilder();
					} else if ("ex".equals(tag) || "pos".equals(tag) || "abr".equals(tag)) {
						sb.append("<span style=\"color: gray;\">");
					} else if ("co".equals(tag)) {
						sb.append("<span style=\"color: silver;\">");
					} else if ("c".equals(tag)) {
						String col = "black";
						for (int i = 0; i < xml.getAttributeCount(); i++) {
							if ("c".equalsIgnoreCase(xml.getAttributeName(i))) {
								col = xml.getAttributeValue(i);
							}
						}
						sb.append("<span style=\"color: ").append(escapeHtml(col, 0)).append(";\">");
					} else if ("dtrn".equals(tag)) {
						sb.append("<b>");
					} else if ("tr".equals(tag)) {
						sb.append("[");
					} else if (!"ar".equals(tag)) {
						sb.append("<").append(tag);
						for (int i = 0; i < xml.getAttributeCount(); i++) {
							sb.append(" ").append(xml.getAttributeName(i)).append("=\"").append(escapeHtml(xml.getAttributeValue(i), 0)).append("\"");
						}
						sb.append(">");
					}
					break;
				case 3: //end tag
					tag = xml.getName().toLowerCase();
					if ("k".equals(tag)) {
						sb.append("</b></span>");
					} else if ("kref".equals(tag)) {
						String word = kref.toString();
						sb.append("<a href=\"bword://").append(escapeHtml(word, 0)).append("\">").append(escapeHtml(word, 0)).append("</a>");
						kref = null;
					} else if ("ex".equals(tag) || "pos".equals(tag) || "abr".equals(tag) || "co".equals(tag) || "c".equals(tag)) {
						sb.append("</span>");
					} else if ("dtrn".equals(tag)) {
						sb.append("</b>");
					} else if ("tr".equals(tag)) {
						sb.append("]");
					} else if (!"ar".equals(tag) && !"br".equals(tag)) {
						sb.append("</").append(tag).append(">");
					}
					break;
				case 4: //text
					if (kref != null) {
						kref.append(xml.getText());
					} else {
						sb.append(escapeHtml(xml.getText(), 1));
					}
				}
			} while (t != 1); //end of document
			return sb.toString().trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
