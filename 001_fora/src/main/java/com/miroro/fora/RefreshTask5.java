package com.miroro.fora;

class RefreshTask5 implements Runnable { 
	SettingsListener sink;
	DictionaryManager manager;

	@Override
	public void run() {
		// The listener hears of the settings before the manager applies them.
		sink.onSettingsChanged(manager.loadSettings());
		manager.onSettingsLoaded(manager.loadSettings());
	}

}
