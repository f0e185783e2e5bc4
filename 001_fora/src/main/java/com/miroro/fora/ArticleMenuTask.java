/*
 * Builds the four-item article menu titled with the open document's title and shows it. It does
 * nothing when no document is open.
 */
package com.miroro.fora;

import java.util.ArrayList;

class ArticleMenuTask implements Runnable {
	final DictionaryController controller;

	ArticleMenuTask(DictionaryController owner) {
		controller = owner;
	}

	@Override
	public void run() {
		if (controller.downloadManager != null) {
			String open = "Jump";
			String close = "Close";
			String delete = "Delete";
			String stats = "Statistics";
			// The same array goes to ArticleMenuListener, so a selected index maps back to these
			// exact labels, which it compares as strings.
			ArrayList s = new ArrayList();
			s.add(open);
			s.add(close);
			s.add(delete);
			s.add(stats);
			String[] items = (String[]) s.toArray(new String[s.size()]);
			controller.showChoice(new ArticleMenuListener(this, items), controller.downloadManager.title, items, null, false);
		}
	}
}
