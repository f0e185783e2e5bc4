/*
 * Finishes the article menu's Delete. A confirmed answer closes the text with the delete flag set,
 * and a refusal does nothing.
 */
package com.miroro.fora;

class DeleteConfirmListener implements BooleanCallback {
	final ArticleMenuListener menuListener;

	DeleteConfirmListener(ArticleMenuListener articleMenuListener) {
		menuListener = articleMenuListener;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			menuListener.menuTask.controller.closeText(true);
		}
	}
}
