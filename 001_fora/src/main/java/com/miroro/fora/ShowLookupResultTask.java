/*
 * Appends and shows one lookup result, then linkifies it; results that arrive after a newer lookup
 * has started are dropped.
 */
package com.miroro.fora;

class ShowLookupResultTask implements Runnable {
	final PageLoadListener owner;
	final ArticleResult result;

	ShowLookupResultTask(PageLoadListener owner, ArticleResult result) {
		super();
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		if(owner.owner.lookupId != owner.token){
			return;
		}
		owner.owner.results.add(result);
		owner.owner.showRichResult(owner.owner.closeId, result.html);
		// sequence++ passes 0 for the first result, 1 for the second, and so on.
		owner.owner.linkifyText(result.id, result.dictId, owner.sequence++, false);
	}
}
