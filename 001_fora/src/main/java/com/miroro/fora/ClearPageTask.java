/*
 * Clears the result panel, scrolls to the top and resets occurrences, but only while the lookup
 * that queued it is still current.
 */
package com.miroro.fora;

class ClearPageTask implements Runnable {
	final PageLoadListener owner;

	ClearPageTask(PageLoadListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.lookupId == owner.token){
			owner.owner.setPanelHtml(owner.owner.closeId, "");
			owner.owner.scrollTo(0, 0);
			owner.owner.resetOccurrences();
		}
	}
}
