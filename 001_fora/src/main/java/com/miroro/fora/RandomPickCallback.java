/*
 * Receives the entry count of the history file and continues on the UI thread with RandomPickTask,
 * which picks one entry at random and reports its text to the dictionary callback.
 */
package com.miroro.fora;

import java.io.File;

class RandomPickCallback implements CountCallback {
	final DictionaryController screen;
	final StringCallback dictionary;
	final File file;
	
	RandomPickCallback(DictionaryController screen, File file, StringCallback dictionary) {
		this.screen = screen;
		this.file = file;
		this.dictionary = dictionary;
	}
	
	@Override
	public void onCount(int count) {
		screen.runOnUi(new RandomPickTask(this, count));
	}
}
