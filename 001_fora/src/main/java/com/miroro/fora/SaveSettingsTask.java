/*
 * Serialises the Settings into a DictionaryFile and stores that text under "Settings", then
 * reloads the settings and passes them to the manager's handler.
 */
package com.miroro.fora;

class SaveSettingsTask implements Runnable { 
	final Settings writer;
	final DictionaryManager manager;

	SaveSettingsTask(DictionaryManager manager, Settings writer) {
		this.manager = manager;
		this.writer = writer;
	}

	@Override
	public void run() {
		DictionaryFile bag = new DictionaryFile();
		writer.save(bag);
		manager.writeSetting("Settings", DictionaryUtils.propertiesToString(bag));
		manager.onSettingsLoaded(manager.loadSettings());
	}

}
