/*
 * Background job for the first run that shows a status on the progress dialog and has the
 * application load the given files with their dictionary properties.
 */
package com.miroro.fora.ui;

import java.io.File;

import com.miroro.fora.app.AppController;

/**
 * Executes the first-run configuration tasks.
 */
public final class FirstRunTask implements Runnable {
	private AppController app;
	private ProgressDialog progress;
	private File[] files;
	private DictionaryProperties[] dictionaries;
	
	public FirstRunTask(AppController app, ProgressDialog progress, File[] files, DictionaryProperties[] dictionaries) {
		this.app = app;
		this.progress = progress;
		this.files = files;
		this.dictionaries = dictionaries;
	}
	
	public final void run() {
		try {
			progress.setStatus("First run, configuring application..");
			app.loadDictionaries(files, dictionaries);
		} finally {
			progress.requestClose();
		}
	}
}
