/*
 * Replaces the controller's profile with the tables from onTablesChanged, then calls
 * renderProfile.
 */
package com.miroro.fora;

class SetInfoTask implements Runnable {
	final PreferencesStore owner;
	final IndexTables result;

	SetInfoTask(PreferencesStore owner, IndexTables result) {
		super();
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		owner.owner.owner.owner.profile = result;
		owner.owner.owner.owner.renderProfile();
	}
}
