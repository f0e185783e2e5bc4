/*
 * Stores the query as askSound and starts a non-popup lookup for it, restricted to the single id
 * taken from askDelay, with SearchCallback receiving the results.
 */
package com.miroro.fora;

class SearchStartTask implements Runnable {
	final SearchResultCallback parent;
	final String query;
	
	SearchStartTask(SearchResultCallback parent, String query) {
		this.parent = parent;
		this.query = query;
	}
	
	@Override
	public void run() {
		// search request
		parent.screen.askSound = query;
		LookupRequest request = new LookupRequest(query);
		request.popup = false;
		request.ids = new long[] { parent.screen.askDelay };
		
		parent.screen.scheduler.search(new SearchCallback(this), request);
	}
}
