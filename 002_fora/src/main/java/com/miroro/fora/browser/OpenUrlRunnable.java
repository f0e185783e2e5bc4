package com.miroro.fora.browser;

/** Opens a pending URL in the current browser tab or a new one */
final class OpenUrlRunnable implements Runnable {
	private PendingUrl owner;

	/**
	 * @param ref The pending URL to open
	 */
	OpenUrlRunnable(PendingUrl ref) {
		this.owner = ref;
	}

	@Override
	public final void run() {						
		Tab tab = owner.owner.getCurrentTab();
		// If the current tab is a browser tab, the URL loads there.
		if ((tab != null) && (tab instanceof BrowserTab)) {
			((BrowserTab) tab).webView.setUrl(owner.url);
			return;
		}
		
		// Otherwise open it in a new tab
		owner.owner.openUrl(-1, owner.url);
	}
}
