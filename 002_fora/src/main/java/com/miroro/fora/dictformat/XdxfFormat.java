/*
 * Formats XDXF articles by running each one through a single XdxfRenderer. HTML output is joined
 * with "<br>", while plain text is rendered without markup and joined with the heading-style
 * helper.
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbReader;

public final class XdxfFormat extends DictFormat {
	@Override
	public final String getName() {
		return "XDXF";
	}
	
	@Override
	public final String toHtml(String[] rawEntries, DbReader db) {
		// One renderer can serve every entry, because render resets its HTML flag on each call.
		XdxfRenderer renderer = new XdxfRenderer(db);
		String[] processed = new String[rawEntries.length];
		for (int ix = 0; ix < processed.length; ix++) {
			processed[ix] = renderer.render(rawEntries[ix], true);
		}
		return join(processed, "<br>");
	}
	
	@Override
	public final String toPlainText(String[] rawEntries, DbReader db) {
		XdxfRenderer renderer = new XdxfRenderer(db);
		String[] processed = new String[rawEntries.length];
		for (int ix = 0; ix < processed.length; ix++) {
			processed[ix] = renderer.render(rawEntries[ix], false);
		}
		return joinEntries(processed, "\n");
	}
}
