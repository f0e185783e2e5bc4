/*
 * Shows the enhanced-matching upgrade prompt on the UI thread with the scheduler's time estimate
 * and hands the answer to ConfirmMatchingUpgradeListener.
 */
package com.miroro.fora;

class ConfirmMatchingUpgradeTask implements Runnable {
	final MatchingUpgradeCallback parent;
	final int count;
	
	ConfirmMatchingUpgradeTask(MatchingUpgradeCallback parent, int count) {
		this.parent = parent;
		this.count = count;
	}
	
	@Override
	public void run() {
		String promptText = "This upgrade will allow:\n\n\u2022 Diacritics-tolerant matching\n\u2022 Multi-word matching"+
			"\n\u2022 Phonetic matching\n\nfor this dictionary.\n\nProcessing time: ~ " + 
			(count + 1) + " mins \n\nContinue?";
												
		parent.parent.parent.screen.confirmAction(new ConfirmMatchingUpgradeListener(this), "Upgrade Dictionary", promptText);
	}
}
