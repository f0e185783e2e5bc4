/*
 * Scheduled by WordsTask after a "No words" status, and closes the ask view.
 */
package com.miroro.fora;

class RetryWordsTask implements Runnable {
	final WordsTask wordsTask;

	RetryWordsTask(WordsTask task) {
		wordsTask = task;
	}

	@Override
	public void run() {
		wordsTask.listener.controller.closeAsk();
	}
}
