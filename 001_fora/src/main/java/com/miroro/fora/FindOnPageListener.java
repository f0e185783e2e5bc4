/*
 * Searches every panel for the entered text: it takes a busy token, clears old highlights, sends
 * one FIND_ON_PAGE script per panel, then jumps to the first occurrence.
 */
package com.miroro.fora;

class FindOnPageListener implements TextInputListener
{
	final DictionaryController activity;

	FindOnPageListener(DictionaryController activity) {
		super();
		this.activity = activity;
	}

	public void onTextEntered(String text) {
		// Null or blank input does nothing and takes no busy token.
		if(text == null || text.trim().length() == 0)
			return;
		
		long token = activity.nextRandomId();
		activity.setBusyTask(token);
		
		activity.platform.onIdle();
		activity.clearHighlight();
		
		// The busyId panel gets Integer.MAX_VALUE as its index, while each result uses its
		// position in results.
		if(activity.downloadManager != null)
			activity.runScript("FIND_ON_PAGE('" + activity.busyId + "'," + 
					Integer.MAX_VALUE + ",'" + DictionaryController.escapeJs(text.trim()) + "');");
			
		for(int i = 0; i < activity.results.size(); i ++)
		{
			ArticleResult result = activity.results.get(i);
			activity.runScript("FIND_ON_PAGE('" + result.id + "'," + 
					i + ",'" + DictionaryController.escapeJs(text.trim()) + "');");
		}
		activity.nextOccurrence();
		// Setting bookmarksMode lets the Clear Highlight menu item act later.
		activity.bookmarksMode = true;
		activity.clearBusyTask(token);
	}
}
