/*
 * Makes the profile with the given id current, publishes the state, and runs an optional hook.
 */
package com.miroro.fora;

class SwitchProfileTask implements Runnable { 
	final long id;
	final Runnable onDone;
	final DictionaryManager manager;

	SwitchProfileTask(DictionaryManager manager, long id, Runnable onDone) {
		this.manager = manager;
		this.id = id;
		this.onDone = onDone;
	}

	@Override
	public void run() {
		int index = DictionaryProfile.indexOfId(manager.getProfiles(), id);
		// An unknown id, or the profile that is already selected, does nothing and skips onDone.
		if (index != -1 && manager.getProfileIndex() != index) {
			manager.selectProfile(index);
			manager.publishState();
			if (onDone != null) {
				onDone.run();
			}
		}
	}

}
