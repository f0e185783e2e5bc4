package com.miroro.fora;

import java.io.File;

/**
 * Copies the source ZIP into the chosen folder and builds its index.
 */
class CreateIndexTask implements Runnable {
	final CopyResourceTask task;
	/**
	 * Holds the busy-task id from CopyResourceTask rather than a clock time.
	 */
	final long startTime;
	
	CreateIndexTask(CopyResourceTask task, long startTime) {
		this.task = task;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
		// build ZIP file name
		String zipName = DictionaryUtils.uniqueFileName(task.file.getAbsolutePath(), 
			FileUtils.stripExtension(task.callback.file.getName()), ".zip");
		
		// Asking uniqueFileName for the name first keeps the copy from overwriting an existing ZIP
		// with the same base name.
		File zipFile = new File(task.file, zipName);
		
		// copy zip file
		task.callback.host.holder.controller.updateProgress("Copying...", -1);
		FileUtils.copyFile(task.callback.file, zipFile);
		
		// build index for zip file
		task.callback.host.holder.controller.updateProgress("Creating index...", -1);
		// The index is built on the copy, not the source file, so it belongs to the attached ZIP.
		IndexBuilder.build(zipFile, new TaskMonitor());
		// Names looked up before the ZIP was attached sit in res_cache as empty files: Clear Caches
		// for this dictionary, so the next lookup reads them from the new ZIP.
		FileUtils.deleteRecursively(new File(task.file, "res_cache"));
		
		task.callback.host.holder.controller.hideProgress();
		// Clears the busy task only after the copy and the index build have both returned.
		task.callback.host.holder.controller.clearBusyTask(startTime);
		task.callback.host.holder.controller.showStatus("Resource ZIP attached");
	}
}
