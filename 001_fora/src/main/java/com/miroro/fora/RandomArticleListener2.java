package com.miroro.fora;

class RandomArticleListener2 implements PairResultHandler {
	final DictionaryController owner;

	RandomArticleListener2(DictionaryController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPairResults(String[] names, long[] ids) {
		// The dictionary list is handled on the UI thread.
		owner.runOnUi(new RandomArticleTask2(this, names, ids));
	}
}
