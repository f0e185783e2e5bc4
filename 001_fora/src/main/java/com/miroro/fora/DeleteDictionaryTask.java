/*
 * Permanently deletes a dictionary: it removes it with removeDictionary(position, true), then
 * calls deleteDictionary, and optionally refreshes, shows a status line and runs a completion
 * hook.
 */
package com.miroro.fora;

class DeleteDictionaryTask implements Runnable {
	final long dictionaryId;
	final long position;
	final boolean refresh;
	final boolean showMessage;
	final Runnable onDone;
	final DictionaryManager manager;

	DeleteDictionaryTask(DictionaryManager manager, long dictionaryId, long position, boolean refresh, boolean showMessage, Runnable onDone) {
		this.manager = manager;
		this.dictionaryId = dictionaryId;
		this.position = position;
		this.refresh = refresh;
		this.showMessage = showMessage;
		this.onDone = onDone;
	}

	@Override
	public void run() {
		// The whole task, messages included, is skipped when the current profile no longer has the
		// scheduled id.
		if(manager.currentProfile().id == dictionaryId) {
			Dictionary dictionary = manager.findDictionary(position);
			if(dictionary != null) {
				if (dictionary.isDeletable()) {
					// The name is read before removal so the status line can still show it
					// afterwards.
					String name = dictionary.getName();
					manager.removeDictionary(position, true);
					manager.deleteDictionary(position);
					if (refresh) {
						manager.notifyChanged();
					}
					if (showMessage) {
						manager.showStatus("'" + name + "'\n permanently deleted.");
					}
					if (onDone != null) {
						onDone.run();
					}
				} else {
					if (showMessage) {
						manager.showStatus("Too many files, \ncan't delete dictionary.");
					}
				}
			} else if(showMessage) {
				manager.showStatus("Dictionary not found.");
			}
		}
	}

}
