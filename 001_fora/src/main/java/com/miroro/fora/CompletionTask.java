/*
 * Reloads the dictionaries, publishes the manager's state, then fires the refresh callback, in
 * that fixed order.
 */
package com.miroro.fora;

class CompletionTask implements Runnable { 
	final RefreshCallback callback;
	final DictionaryManager manager;

	CompletionTask(DictionaryManager manager, RefreshCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {
		manager.reloadDictionaries();
		manager.publishState();
		callback.onRefresh();
	}

}
