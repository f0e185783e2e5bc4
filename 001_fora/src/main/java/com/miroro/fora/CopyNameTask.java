/*
 * Looks up a dictionary by id and reports its description, built by
 * DictionaryManager.describeDictionary, to a status listener.
 */
package com.miroro.fora;

class CopyNameTask implements Runnable {
	final long id;
	final StatusListener sink;
	final DictionaryManager manager;

	CopyNameTask(DictionaryManager manager, long id, StatusListener sink) {
		this.manager = manager;
		this.id = id;
		this.sink = sink;
	}

	@Override
	public void run() {
		Dictionary dictionary = manager.findDictionary(id);
		// An unknown id is dropped silently and the listener is never called.
		if(dictionary != null) {
			String name = DictionaryManager.describeDictionary(dictionary);
			sink.onStatus(name);
		}
	}

}
