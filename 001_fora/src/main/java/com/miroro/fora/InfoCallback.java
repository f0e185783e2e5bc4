/*
 * Moves dictionary information text from the scheduler onto the UI thread, where ShowInfoTask
 * shows it in a dialog.
 */
package com.miroro.fora;

class InfoCallback implements StatusListener {
	final ItemMenuListener parent;
	
	InfoCallback(ItemMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onStatus(String info) {
		parent.screen.runOnUi(new ShowInfoTask(this, info));
	}
}
