/*
 * Maps the chosen index to the parallel dictionary id and requests a random article for it; -1 is
 * ignored.
 */
package com.miroro.fora;

class RandomChoiceListener implements SelectionCallback {
	final RandomArticleChoiceTask owner;
	final TextListener listener;

	RandomChoiceListener(RandomArticleChoiceTask owner, TextListener listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSelect(int which) {
		if (which == -1) {
			return;
		}
		owner.owner.owner.scheduler.requestRandomArticle(listener, owner.ids[which]);
	}
}
