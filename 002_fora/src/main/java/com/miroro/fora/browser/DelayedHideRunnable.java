package com.miroro.fora.browser;

/** Hides the tooltip manager after a delay */
final class DelayedHideRunnable implements Runnable {
	/** Token of the origin event */
	private long tabId;
	/** The referencing manager */
	private TrayTipManager owner;
	
	/**
	 * @param manager The owning manager
	 * @param token The hide token at the time of scheduling
	 */
	DelayedHideRunnable(TrayTipManager manager, long token) {
		this.owner = manager;
		this.tabId = token;
	}
	
	/** Hides the tooltip if the hide token has not changed */
	@Override
	public final void run() {
		// A disposed shell means the timer fired after teardown.
		if (owner.trayTipShell.isDisposed()) {
			return;
		}
		
		// Check the current hide token
		if (tabId == owner.hideToken) {
			// If so, hide the manager
			owner.setTrayTipShown(false);
		}
	}
}
