/*
 * Forwards the scheduler's time estimate for the matching upgrade to the UI thread, where
 * ConfirmMatchingUpgradeTask asks the user.
 */
package com.miroro.fora;

class MatchingUpgradeCallback implements DurationCallback {
	final UpgradeMenuListener parent;
	
	MatchingUpgradeCallback(UpgradeMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDuration(int estimated, int available) {
		parent.parent.screen.runOnUi(new ConfirmMatchingUpgradeTask(this, estimated));
	}
}
