/*
 * Starts the controller: it loads three asset sets, shows the logo, creates a PreferencesStore on
 * the data path, and asks it to rebuild the index with an extraction step and a start step. It
 * then queues an ApplySettingsTask that points at the controller and the store.
 */
package com.miroro.fora;

import java.io.File;

class InitAfterLoadTask implements Runnable {
	final ControllerInitTask owner;

	InitAfterLoadTask(ControllerInitTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.pageUrls = owner.owner.readAssets(DictionaryController.homePages);
		owner.owner.pageTitles = owner.owner.readAssets(DictionaryController.scriptFiles);
		owner.owner.pageIcons = owner.owner.readAssets(DictionaryController.styleFiles);
		owner.owner.showLogo();
		// The store gets this task as its owner and reaches the controller and host through
		// owner.owner.
		owner.owner.scheduler = new PreferencesStore(this, owner.path);
		File file = new File(owner.path, "preferences.properties");
		// ok is true when preferences.properties is absent; ExtractArchiveTask treats it as first
		// run and unpacks only then.
		boolean ok = !file.isFile();
		owner.owner.scheduler.rebuildIndex(new ExtractArchiveTask(this, ok), new DelayedStartTask(this));
		// The stored settings are loaded once the index is rebuilt; applying them redraws the page.
		ApplySettingsTask loadSettings = new ApplySettingsTask();
		loadSettings.sink = owner.owner;
		loadSettings.manager = owner.owner.scheduler;
		owner.owner.scheduler.enqueueRunnable(loadSettings);
	}
}
