/*
 * Lists the dictionaries that support pattern search in a choice titled by exactMatch. The pick
 * goes to SearchSelectionListener with a PatternSearchCallback for the query; when there are none,
 * only a status message appears.
 */
package com.miroro.fora;

class DictionarySearchTask implements Runnable {
	final SearchResultsCallback owner;
	final String[] dictionaries;
	/**
	 * Parallel to dictionaries: the chosen index selects the id here.
	 */
	final long[] ids;

	DictionarySearchTask(SearchResultsCallback owner, String[] dictionaries, long[] ids) {
		super();
		this.owner = owner;
		this.dictionaries = dictionaries;
		this.ids = ids;
	}

	@Override
	public void run() {
		if (dictionaries == null || dictionaries.length <= 0) {
			owner.owner.showStatus("No dictionaries of type supporting wildcard/regex search");
			return;
		}
		PatternSearchCallback searchCallback = new PatternSearchCallback(owner.owner, owner.query);
		owner.owner.showChoice(new SearchSelectionListener(this, searchCallback), owner.exactMatch? "Wildcard Search": "RegEx Search", dictionaries, null, false);
	}
}
