/*
 * Formats MediaWiki articles, using the HTML that WikiXmlLoader extracts from an entry or, if that
 * is null, rendering the entry as wiki text.
 */
package com.miroro.fora;

public class MediaWikiFormatter extends ArticleFormatter {

	@Override
	public String getName() {
		return "MediaWiki";
	}

	@Override
	public String format(String string, String[] str) {
		String[] result = new String[str.length];
		for(int i=0; i<result.length; i++) {
			String l = str[i];
			String sbs;
			if((sbs = WikiXmlLoader.extractHtml(l)) ==null) {
				//it is wiki text
				sbs = WikiTextCleaner.renderSection(l);
			}
			// Each entry except the last gets "<br>" here, and joinLines adds another, so entries
			// end up separated by two breaks.
			if(i != result.length -1) sbs+= "<br>";
			result[i] = sbs;
		}
		return ArticleFormatter.joinLines(result);
	}
}
