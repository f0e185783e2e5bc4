/*
 * Receives the text returned for a random-article request and hands it through runOnUi to
 * SetArticleTask, which looks it up.
 */
package com.miroro.fora;

class ArticleTitleListener implements TextListener {
	final RandomArticleChoiceTask owner;

	ArticleTitleListener(RandomArticleChoiceTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onText(String text) {
		owner.owner.owner.runOnUi(new SetArticleTask(this, text));
	}
}
