/*
 * Sets the enabled flag of one position in the current profile, provided that profile still has
 * the scheduled id.
 */
package com.miroro.fora;

class UpdateEntryTask implements Runnable {
	final long dictionaryId;
	final long position;
	final boolean enabled;
	final DictionaryManager manager;

	UpdateEntryTask(DictionaryManager manager, long dictionaryId, long position, boolean enabled) {
		this.manager = manager;
		this.dictionaryId = dictionaryId;
		this.position = position;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// A task built for another profile is ignored, so it cannot change the wrong profile.
		if (manager.currentProfile().id == dictionaryId) {
			manager.currentProfile().setEnabled(position, enabled);
		}
	}

}
