package com.miroro.fora.ui;

import java.io.File;

final class DictionaryLoadTask implements Runnable {
	private DictionaryManager owner;
	private DictionaryInfo[][] results;
	private File[] files;
	private DictionaryProperties[] dictionaries;
	
	DictionaryLoadTask(DictionaryManager owner, DictionaryInfo[][] results, File[] files, DictionaryProperties[] dictionaries) {
		this.owner = owner;
		this.results = results;
		this.files = files;
		this.dictionaries = dictionaries;
	}
	
	public final void run() {
		try {
			// Any failure, errors included, is caught so finishLoad() and the wake still run.
			results[0] = owner.settings.loadDictionaries(files, dictionaries);
			owner.indexerFailed = false; 
		} catch (Throwable e) {
			owner.indexerFailed = true; 
		}
		
		// The rebuild flag is set while holding the owner's lock, then the UI thread is woken to
		// notice the result.
		synchronized (owner) {
			owner.refreshPending = true;
		}
	
		owner.environment.app.display.wake();
	}
}
