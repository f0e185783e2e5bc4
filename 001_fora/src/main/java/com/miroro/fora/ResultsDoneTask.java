/*
 * Finishes a lookup. If recordHistory is set it records the query in history; if the lookup is
 * still current but produced nothing, it shows a no-results page and starts a further lookup.
 */
package com.miroro.fora;

class ResultsDoneTask implements Runnable {
	final PageLoadListener owner;

	ResultsDoneTask(PageLoadListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.recordHistory){
			NamedEntry entry = new NamedEntry(owner.query, System.currentTimeMillis());
			// The new entry goes right after historyIndex, not at the end: with index 1 in
			// [a,b,c], it lands at position 2, giving [a,b,new,c].
			if (owner.owner.history.isEmpty()){
				owner.owner.history.add(entry);
				owner.owner.historyIndex = 0;
			}else{
				owner.owner.historyIndex++;
				owner.owner.history.add(owner.owner.historyIndex, entry);
			}
			owner.owner.trimHistory();
		}
		if(owner.owner.lookupId == owner.token && owner.owner.results.size() == 0){
			String html = owner.owner.noResultsHtml(owner.query, true, true);
			// The placeholder result with id -1 makes results non-empty.
			owner.owner.results.add(new ArticleResult(owner.query, "NA", html, -1L, "None"));
			owner.owner.showRichResult(owner.owner.closeId, html);
			owner.owner.lookupWord(owner.owner.currentSearchText(), false, true);
		}
	}
}
