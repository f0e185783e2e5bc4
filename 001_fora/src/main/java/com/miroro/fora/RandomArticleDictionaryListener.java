/*
 * Posts the dictionary names and ids it receives through runOnUi to RandomArticleChoiceTask.
 */
package com.miroro.fora;

class RandomArticleDictionaryListener implements PairResultHandler {
	final DictionaryController owner;

	RandomArticleDictionaryListener(DictionaryController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPairResults(String[] names, long[] ids) {
		owner.runOnUi(new RandomArticleChoiceTask(this, names, ids));
	}
}
