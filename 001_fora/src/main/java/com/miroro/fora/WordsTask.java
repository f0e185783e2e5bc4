/*
 * Non-empty words become the controller's askSound, and the ask title is refreshed. Null or empty
 * words show "No words" and queue RetryWordsTask with a 2000 delay to close the ask view.
 */
package com.miroro.fora;

class WordsTask implements Runnable {
	final String words;
	final WordsLoadedListener listener;

	WordsTask(WordsLoadedListener wordsLoadedListener, String text) {
		listener = wordsLoadedListener;
		words = text;
	}

	@Override
	public void run() {
		if (words != null && words.length() != 0) {
			listener.controller.askSound = words;
			listener.controller.refreshAskTitle();
			return;
		}
		listener.controller.showStatus("No words");
		listener.controller.runDelayed(new RetryWordsTask(this), 2000);
	}
}
