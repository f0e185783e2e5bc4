/*
 * Handles a pick from the article menu built by ArticleMenuTask by matching the chosen label
 * against the menu strings, then acts on the document the controller holds in downloadManager.
 */
package com.miroro.fora;

class ArticleMenuListener implements SelectionCallback {
	final String[] items;
	final ArticleMenuTask menuTask;

	ArticleMenuListener(ArticleMenuTask articleMenuTask, String[] menuItems) {
		menuTask = articleMenuTask;
		items = menuItems;
	}

	@Override
	public void onSelect(int index) {
		// An index of -1 means the menu was dismissed, so nothing happens.
		if (index != -1) {
			String s = items[index];
			if ("Jump".equals(s)) {
				menuTask.controller.showClipboardOpen();
			}
			if ("Close".equals(s)) {
				menuTask.controller.downloadManager = null;
				menuTask.controller.nextVerticalResult(0);
			}
			// Delete asks for confirmation first. Only a confirmed answer reaches
			// DeleteConfirmListener, which calls closeText(true). The title argument stays null.
			if ("Delete".equals(s) && menuTask.controller.downloadManager != null) {
				String title = null;
				StringBuilder sb = new StringBuilder("Delete ");
				menuTask.controller.confirmAction(new DeleteConfirmListener(this), title, sb.append(menuTask.controller.downloadManager.title).append(" data?").toString());
			}
			if ("Statistics".equals(s)) {
				DictionaryController dictionaryController = menuTask.controller;
				dictionaryController.showDialog(null, "Statistics", dictionaryController.downloadManager.getSummary());
			}
		}
	}
}
