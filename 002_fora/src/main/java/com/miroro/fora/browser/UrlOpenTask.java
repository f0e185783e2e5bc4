/*
 * Runnable that, when run, opens the stored URL through its owner's owner's window, under that
 * owner's window id.
 */
package com.miroro.fora.browser;

/**
 * Open URL helper.
 */
final class UrlOpenTask implements Runnable {

	private PopupBlockedRunnable owner;
	private String url;
	
	UrlOpenTask(PopupBlockedRunnable owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final void run() {
		owner.owner.window.openPage(owner.owner.windowId, url);
	}

}
