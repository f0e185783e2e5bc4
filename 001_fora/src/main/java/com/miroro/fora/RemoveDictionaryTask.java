/*
 * Removes a dictionary from the current profile by calling removeDictionary(position, false)
 * without deleteDictionary. It then optionally refreshes, reports the name and runs a completion
 * hook.
 */
package com.miroro.fora;

class RemoveDictionaryTask implements Runnable {
	final long dictionaryId;
	final long position;
	final boolean refresh;
	final boolean showMessage;
	final Runnable onDone;
	final DictionaryManager manager;

	RemoveDictionaryTask(DictionaryManager manager, long dictionaryId, long position, boolean refresh, boolean showMessage, Runnable onDone) {
		this.manager = manager;
		this.dictionaryId = dictionaryId;
		this.position = position;
		this.refresh = refresh;
		this.showMessage = showMessage;
		this.onDone = onDone;
	}

	@Override
	public void run() {
		if(manager.currentProfile().id == dictionaryId) {
			// The name is read before removal so the message can still show it.
			String name = null;
			Dictionary dictionary = manager.findDictionary(position);
			if(dictionary != null) {
				name = dictionary.getName();
			}

			// Removal is attempted even when the lookup found nothing; only the message is
			// suppressed then.
			manager.removeDictionary(position, false);
			if (refresh) {
				manager.notifyChanged();
			}
			if (showMessage && name != null) {
				manager.showStatus("'" + name + "'\n removed from current profile.");
			}
			// onDone runs whenever the profile matched, whether or not the dictionary was found.
			if (onDone != null) {
				onDone.run();
			}
		}
	}

}
