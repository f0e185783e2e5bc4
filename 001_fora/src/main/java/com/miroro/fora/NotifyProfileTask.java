/*
 * Asks the manager for profile stats and passes them to the selection callback.
 */
package com.miroro.fora;

class NotifyProfileTask implements Runnable { 
	final SelectionListener callback;
	final DictionaryManager manager;

	NotifyProfileTask(DictionaryManager manager, SelectionListener callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void run() {
		DatabaseStats stats = manager.getProfileStats();
		// When there are no stats, the callback is not called.
		if (stats != null) {
			callback.onSelection(stats);
		}
	}

}
