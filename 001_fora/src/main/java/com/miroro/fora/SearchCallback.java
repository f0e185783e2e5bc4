/*
 * Receives the search for an ask query. Each result's HTML is scanned for multimedia references,
 * which go to ParseSearchResultTask. The completion flag ends the busy task and plays the next ask
 * item.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.regex.Matcher;

class SearchCallback implements ArticleSearchCallback {
	final SearchStartTask parent;
	
	SearchCallback(SearchStartTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void postTask(long id, Runnable task) {
	}
	
	@Override
	public void setProgress(int counter, int limit) {
	}
	
	@Override
	public void onResult(ArticleResult result) {
		// extract resource names
		ArrayList list = new ArrayList<String>(8);
		
		Matcher m = HtmlPatterns.multimediaPattern.matcher(result.html);
		while (m.find()) {
			// Group 1 of multimediaPattern is taken as the resource name.
			list.add(m.group(1));
		}
		
		parent.parent.screen.runOnUi(new ParseSearchResultTask(this, list));
	}
	
	@Override
	public void setFlag(long id, boolean flag) {
		// search completed
		parent.parent.screen.clearBusyTask(parent.parent.startTime);
		parent.parent.screen.runOnUi(new RefreshAfterSearchTask(this));
	}
}
