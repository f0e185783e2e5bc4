/*
 * Queues a list of words as one SearchRequest for the choose dialog. It opens the dialog only when
 * the queue was empty, so requests that arrive while one is showing wait their turn.
 */
package com.miroro.fora;

class AddEntriesTask implements Runnable {
	final DictionaryController screen;
	final String[] words;
	final SelectionCallback callback;
	final String title;
	final String labels;
	final boolean stripNewlines;
	
	AddEntriesTask(DictionaryController screen, String[] words, boolean stripNewlines, 
		SelectionCallback callback, String title, String labels) {
		this.screen = screen;
		this.words = words;
		this.stripNewlines = stripNewlines;
		this.callback = callback;
		this.title = title;
		this.labels = labels;
	}
	
	@Override
	public void run() {
		String[] queue = new String[words.length];
		for (int i = 0; i < queue.length; ++i) {
			// replaceAll treats its first argument as a regex; "\n" matches each newline, so
			// "a\nb" becomes "a b".
			queue[i] = stripNewlines ? words[i].replaceAll("\n", " ") : words[i];
		}
		
		screen.chooseQueue.add(new SearchRequest(callback, title, queue, labels));
		// A size of 1 right after the add means this request is the only one, so no dialog is
		// showing yet.
		if (screen.chooseQueue.size() == 1) {
			// need to start new dialog
			screen.showChooseDialog();
		}
	}
}
