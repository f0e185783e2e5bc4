/*
 * UI-thread dialog explaining that All History needs Persistent History, which is turned on in
 * Settings.
 */
package com.miroro.fora;

class ShowNotEnabledMessage implements Runnable
{
	final PersistentHistoryCheck check;
	ShowNotEnabledMessage(PersistentHistoryCheck check) {
		super();
		this.check = check;
	}

	public void run() {
		check.owner.owner.showDialog(
				null, 
				"Not Enabled", 
				"" +
				"Persistent History is not enabled. Please see Settings."
				);
	}
}
