/*
 * Once the full-text warning is confirmed, starts the full-text upgrade for the dictionary at the
 * menu item's position and reports through an UpgradeCallback; declining does nothing.
 */
package com.miroro.fora;

class ConfirmFullTextUpgradeListener implements BooleanCallback {
	final UpgradeMenuListener parent;
	
	ConfirmFullTextUpgradeListener(UpgradeMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(boolean confirmed) {
		if (confirmed) {
			parent.parent.screen.scheduler.upgradeFullText(parent.parent.position, 
				new UpgradeCallback(parent.parent.screen));
		}
	}
}
