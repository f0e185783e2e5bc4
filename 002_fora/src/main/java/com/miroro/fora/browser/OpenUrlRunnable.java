package com.miroro.fora.browser;

/** Opens a pending URL in the current browser tab or a new one */
final class OpenUrlRunnable implements Runnable {
	private OpenBookmarkListener owner;

	/**
	 * @param ref The pending URL to open
	 */
	OpenUrlRunnable(OpenBookmarkListener ref) {
		this.owner = ref;
	}

	@Override
	public final void run() {						
		Tab tab = owner.window.getSelectedTab();
		// If the current tab is a browser tab, the URL loads there.
		if ((tab != null) && (tab instanceof BrowserTab)) {
			((BrowserTab) tab).webView.setUrl(owner.url);
			return;
		}
		
		// Otherwise open it in a new tab
		owner.window.openPage(-1L, owner.url);
	}
}
