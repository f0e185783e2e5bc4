/*
 * Replaces the controller's pageSettings with the result from onSettingsLoaded, then calls
 * renderPage.
 */
package com.miroro.fora;

class SetProfilesTask implements Runnable {
	final PreferencesStore owner;
	final Settings result;

	SetProfilesTask(PreferencesStore owner, Settings result) {
		super();
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.pageSettings = result;
		owner.owner.owner.owner.renderPage();
	}
}
