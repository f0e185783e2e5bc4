/*
 * Passes the text delivered by ArticleTitleListener to the controller's lookupAndShow.
 */
package com.miroro.fora;

class SetArticleTask implements Runnable {
	final ArticleTitleListener owner;
	final String text;

	SetArticleTask(ArticleTitleListener owner, String text) {
		super();
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.lookupAndShow(text);
	}
}
