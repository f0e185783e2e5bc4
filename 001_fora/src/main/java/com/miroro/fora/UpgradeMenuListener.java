/*
 * Handles the upgrade submenu built by ItemMenuListener, matching the picked option by its label.
 * Enhanced matching first asks the scheduler for a time estimate; full-text search goes straight
 * to a warning and confirmation.
 */
package com.miroro.fora;

class UpgradeMenuListener implements SelectionCallback {
	final ItemMenuListener parent;
	final String[] options;
	
	UpgradeMenuListener(ItemMenuListener parent, String[] options) {
		this.parent = parent;
		this.options = options;
	}
	
	@Override
	public void onSelect(int index) {
		// -1 means the submenu was dismissed; options is the same array shown in it, so the index
		// selects the shown label.
		if (index != -1) {
			String item = options[index];
			
			if ("For enhanced matching".equals(item)) {
				parent.screen.scheduler.estimateMatchingUpgrade(new MatchingUpgradeCallback(this), parent.position);
			}
			
			if ("For full-text search".equals(item)) {
				String promptText = "Depending on the size of the dictionary, this upgrade may take very long time " + 
					"(even hours, days). It's recommended to run the upgrade on a computer using the provided desktop version." +
					"\n\nYou can cancel the operation any time by tapping More > Stop.\n\nContinue?";
				
				parent.screen.confirmAction(new ConfirmFullTextUpgradeListener(this), "Upgrade Dictionary", promptText);
			}
		}
	}
}
