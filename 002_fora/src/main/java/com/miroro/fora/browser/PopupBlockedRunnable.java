package com.miroro.fora.browser;

import com.miroro.fora.dialogs.AbstractDialog;
import com.miroro.fora.dialogs.MultiButtonDialog;

import org.eclipse.swt.SWT;

/**
 * Closes a blocked popup tab and offers to open it in a new tab
 */
final class PopupBlockedRunnable implements Runnable {
	/** The owning tab */
	final BrowserTab owner;

	/**
	 * @param tab The popup tab
	 */
	PopupBlockedRunnable(BrowserTab tab) {
		this.owner = tab;
	}

	/** Prompts the user to unblock the popup */
	@Override
	public final void run() {
		// The opener tab may be missing; getTab on an unknown ID returns null here.
		BrowserTab parent = (BrowserTab) owner.window.findTab(owner.windowId);
		String parentUrl = parent != null ? parent.webView.getUrl() : "";
		// Both URLs are read before the popup tab is closed.
		String popupUrl = owner.webView.getUrl();
				
		// Close the popup tab and return to its opener
		owner.window.closeTab(owner.identity);

		// -1 marks a tab with no recorded opener.
		if (owner.windowId != -1) {
			owner.window.selectTab(owner.windowId);
		}

		// Offer to open the popup URL in a new tab
		MultiButtonDialog prompt = new MultiButtonDialog(owner.shell, 1552);
		((AbstractDialog) prompt).defaultCountdown = 5;
		// The dialog offers an open action and counts down from 5.
		((AbstractDialog) prompt).image = owner.window.display.getSystemImage(SWT.ICON_QUESTION);
		prompt.addCloseButton();

		prompt.addButton("Open..", "Open in a new Tab", new UrlOpenTask(this, popupUrl), true);
		prompt.showMessage("Popup Blocker", "Popup blocked.\nPage: " + parentUrl + "\nPopup: " + popupUrl, false);
	}
}
