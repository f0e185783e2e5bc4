/*
 * Callback for HistoryTable.clear when persistent history is off; it posts the "Not Enabled"
 * dialog to the UI thread.
 */
package com.miroro.fora;

class PersistentHistoryCheck implements Runnable
{
	final MenuActionListener owner;
	PersistentHistoryCheck(MenuActionListener owner) {
		super();
		this.owner = owner;
	}

	public void run() 
	{
		owner.owner.runOnUi(
				new ShowNotEnabledMessage(
						this));
	}
}
