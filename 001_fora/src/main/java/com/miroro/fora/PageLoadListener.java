/*
 * Receives one lookup's results, tagged with the token it was created with, and forwards them
 * through runOnUi. postTask marks the tick busy and clears the page, onResult shows each result,
 * and setFlag finishes the lookup and clears the busy tick.
 */
package com.miroro.fora;

class PageLoadListener implements ArticleSearchCallback {
	final DictionaryController owner;
	final long token;
	final boolean recordHistory;
	final String query;
	/**
	 * Counts the results shown for this lookup, starting at 0. Only ShowLookupResultTask advances it.
	 */
	int sequence;

	PageLoadListener(DictionaryController owner, long token, boolean recordHistory, String query) {
		super();
		this.owner = owner;
		this.token = token;
		this.recordHistory = recordHistory;
		this.query = query;
		sequence = 0;
	}

	@Override
	public void setProgress(int pos, int length) {
	}

	@Override
	public void onResult(ArticleResult result) {
		owner.runOnUi(new ShowLookupResultTask(this, result));
	}

	@Override
	public void setFlag(long tick, boolean succ) {
		owner.runOnUi(new ResultsDoneTask(this));
		owner.clearBusyTask(tick);
	}

	@Override
	public void postTask(long tick, Runnable r) {
		// The Runnable r is not run here; the tick is marked busy and a page clear is queued.
		owner.setBusyTask(tick);
		owner.runOnUi(new ClearPageTask(this));
	}
}
