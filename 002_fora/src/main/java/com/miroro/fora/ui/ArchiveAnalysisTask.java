/*
 * Background job that posts an analysis status to a progress dialog, unpacks the given archive
 * into the manager's temporary directory, and then asks the dialog to close, so a blocking open()
 * on it returns.
 */
package com.miroro.fora.ui;

import com.miroro.fora.resources.ZipFile;

import java.io.File;

final class ArchiveAnalysisTask implements Runnable {
	private DictionaryManager owner;
	private ProgressDialog progress;
	private File archive;
	
	ArchiveAnalysisTask(DictionaryManager owner, ProgressDialog progress, File archive) {
		this.owner = owner;
		this.progress = progress;
		this.archive = archive;
	}
	
	public final void run() {
		progress.setStatus("Analyzing archive..");
		
		ZipFile zip = new ZipFile(archive);
		zip.extractTo(owner.tempDir);
		
		progress.requestClose();
	}
}
