/*
 * Builds a pattern request from the query, the match mode and the id at the chosen index, then
 * sends it to the scheduler; -1 does nothing.
 */
package com.miroro.fora;

class SearchSelectionListener implements SelectionCallback {
	final DictionarySearchTask parent;
	final PatternCallback listener;

	SearchSelectionListener(DictionarySearchTask parent, PatternCallback listener) {
		super();
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	public void onSelect(int which) {
		if (which == -1) {
			return;
		}
		PatternRequest request = new PatternRequest(parent.owner.query, parent.owner.exactMatch, parent.ids[which]);
		parent.owner.owner.scheduler.searchPattern(listener, request);
	}
}
