/*
 * Calls moveDictionaryById with a delta of -1 on the stored position.
 */
package com.miroro.fora;

class DecrementCountTask implements Runnable {
	final long dictionaryId;
	final long position;
	final DictionaryManager manager;

	DecrementCountTask(DictionaryManager manager, long dictionaryId, long position) {
		this.manager = manager;
		this.dictionaryId = dictionaryId;
		this.position = position;
	}

	@Override
	public void run() {
		// If another profile became current after this task was built, the task does nothing.
		if(manager.currentProfile().id == dictionaryId) {
			manager.moveDictionaryById(position, -1);
		}
	}

}
