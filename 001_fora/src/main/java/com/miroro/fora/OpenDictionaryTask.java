/*
 * Opens a dictionary by id for upgrade. The task checks that the dictionary is a LocalDictionary
 * with a parent folder and then hands that folder and the progress listener to
 * DictionaryManager.startUpgrade; each other case shows a status message.
 */
package com.miroro.fora;

import java.io.File;

class OpenDictionaryTask implements Runnable { 
	final long id;
	final ProgressListener processor;
	final DictionaryManager manager;

	OpenDictionaryTask(DictionaryManager manager, long id, ProgressListener processor) {
		this.manager = manager;
		this.id = id;
		this.processor = processor;
	}

	@Override
	public void run() {
		Dictionary dictionary = manager.findDictionary(id);
		if(dictionary != null) {
			if(!(dictionary instanceof LocalDictionary)) {
				manager.showStatus("Invalid dictionary.");
			} else {
				File parentFolder = ((LocalDictionary)dictionary).getParentFolder();
				// A LocalDictionary without a parent folder is reported with the same message as a
				// wrong type.
				if(parentFolder != null) {
					DictionaryManager.startUpgrade(parentFolder, processor);
				} else {
					manager.showStatus("Invalid dictionary.");
				}
			}
		} else {
			manager.showStatus("Dictionary not found.");
		}
	}

}
