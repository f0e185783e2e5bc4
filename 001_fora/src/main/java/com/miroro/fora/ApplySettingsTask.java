/*
 * Loads settings twice, once for the listener and once for the manager's own handler.
 */
package com.miroro.fora;

class ApplySettingsTask implements Runnable { 
	SettingsListener sink;
	DictionaryManager manager;

	@Override
	public void run() {
		sink.onSettingsChanged(manager.loadSettings());
		manager.onSettingsLoaded(manager.loadSettings());
	}

}
