/*
 * Once the matching-upgrade prompt is confirmed, starts that upgrade for the dictionary position
 * held four parents up in ItemMenuListener and reports through an UpgradeCallback.
 */
package com.miroro.fora;

class ConfirmMatchingUpgradeListener implements BooleanCallback {
	final ConfirmMatchingUpgradeTask parent;
	
	ConfirmMatchingUpgradeListener(ConfirmMatchingUpgradeTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(boolean confirmed) {
		if (confirmed) {
			parent.parent.parent.parent.screen.scheduler.upgradeMatching(parent.parent.parent.parent.position, 
				new UpgradeCallback(parent.parent.parent.parent.screen));
		}
	}
}
