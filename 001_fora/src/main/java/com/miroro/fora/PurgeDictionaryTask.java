/*
 * Removes and then deletes a dictionary by id, doing nothing when it is missing or not deletable.
 */
package com.miroro.fora;

class PurgeDictionaryTask implements Runnable {
	final long id;
	final DictionaryManager manager;

	PurgeDictionaryTask(DictionaryManager manager, long id) {
		this.manager = manager;
		this.id = id;
	}

	@Override
	public void run() {
		Dictionary dictionary = manager.findDictionary(id);
		// Unlike DeleteDictionaryTask, there is no profile check and no message, and id is passed
		// to all three manager calls.
		if(dictionary != null && dictionary.isDeletable()) {
			manager.removeDictionary(id, true);
			manager.deleteDictionary(id);
		}
	}

}
