/*
 * Receives the dictionaries that can serve random articles. When several exist it asks which to
 * use; when only one exists it requests from it directly. ArticleTitleListener receives the
 * returned text.
 */
package com.miroro.fora;

class RandomArticleChoiceTask implements Runnable {
	final RandomArticleDictionaryListener owner;
	final String[] names;
	final long[] ids;

	RandomArticleChoiceTask(RandomArticleDictionaryListener owner, String[] names, long[] ids) {
		super();
		this.owner = owner;
		this.names = names;
		this.ids = ids;
	}

	@Override
	public void run() {
		if (names == null || names.length <= 0) {
			owner.owner.showStatus("No dictionaries of type supporting random articles");
			return;
		}
		ArticleTitleListener listener = new ArticleTitleListener(this);
		// names and ids are parallel; with a single entry, ids[0] is used without asking.
		if(names.length > 1){
			owner.owner.showChoice(new RandomChoiceListener(this, listener), "Random", names, null, false);

		}else{
			owner.owner.scheduler.requestRandomArticle(listener, ids[0]);
		}
	}
}
