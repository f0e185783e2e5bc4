package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles browser toolbar button clicks
 */
final class ToolbarListener implements Listener {
	/**
	 * Reference for the current tab.
	 */
	private BrowserTab owner;
	
	/** @param tab The owning tab */
	ToolbarListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Open new tab
		if (event.widget == owner.newTabButton) {
			// The new tab button returns early and does not refocus the view.
			owner.window.openHomepage();
			return;
		}
				
		// Back button handler
		if (event.widget == owner.backButton) {
			// The browser is only called while the view is ready; focus returns to the view either
			// way.
			if (owner.webView.canGoBack() && owner.webView.browserReady) {
				owner.webView.browser.back();
			}
			
			owner.focusView();
			return;
		}
		
		// Forward button handler
		if (event.widget == owner.forwardButton) {
			if (owner.webView.canGoForward() && owner.webView.browserReady) {
				owner.webView.browser.forward();
			}
			
			owner.focusView();
			return;
		}
		
		// Stop loading Url
		if (event.widget == owner.stopButton) {
			if (owner.webView.browserReady) {
				owner.webView.browser.stop();
			}
			owner.focusView();
			return;
		}
		
		// Reload button handler
		if (event.widget == owner.refreshButton) {
			if (owner.webView.browserReady) {
				owner.webView.browser.refresh();
			}
			owner.focusView();
			return;
		}
		
		// Home button click
		if (event.widget == owner.homeButton) {
			// Navigates to the stored "Homepage" setting; unlike the other buttons this does not
			// check readiness.
			owner.webView.setUrl(owner.settings.getSetting("Homepage"));
			owner.focusView();
		}
	}
}
