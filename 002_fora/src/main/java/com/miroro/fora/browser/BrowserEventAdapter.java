package com.miroro.fora.browser;

import com.miroro.fora.browser2.BrowserCallback;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.util.TextUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.WindowEvent;

/** Handles asynchronous browser events */
final class BrowserEventAdapter extends BrowserCallback {
	/** The owning tab */
	private BrowserTab owner;

	/** @param tab The owner of this callback */
	BrowserEventAdapter(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param title The new title to display */
	@Override
	public final void onStatusText(String title) {
		owner.title = title;
		owner.refreshTitle();
	}
	
	/** @param url The target anchor URL */
	@Override
	public final void onLink(String url) {
		if (!owner.statusLabel.isDisposed()) {
			owner.statusLabel.setText(TextUtil.toLabelText(url));
		}
	}
	
	/** @param percentage The new load percentage */
	@Override
	public final void onSelect(int percentage) {
		// Progress updates are ignored while the status bar is hidden, but a finished load still initialises tools.
		if (!owner.state.statusBarShown) {
			if (percentage == 100) {
				owner.pendingFocus = true;
				owner.webView.initTools();
			}
			owner.pendingFocus = false;
			return;
		}
		
		// Ensure status bar visibility
		if (!owner.progressBar.isVisible()) {
			owner.progressBar.setVisible(true);
		}
		
		owner.progressBar.setSelection(percentage);
		owner.updateToolsIcon(2);
		
		if (percentage == 100) {
			// Set only while initTools runs at 100 percent, and cleared afterwards on both
			// branches.
			owner.pendingFocus = true;
			
			// Repeats the check made at the top of the method, so it is always true here.
			if (owner.state.statusBarShown) {
				owner.progressBar.setSelection(0);
				owner.progressBar.setVisible(false);
				owner.updateToolsIcon(owner.webView.status);
			}

			owner.webView.initTools();
			owner.pendingFocus = false;
		}
		else {
			owner.pendingFocus = false;
		}
	}
	
	/** Updates the address bar to reflect the current page */
	@Override
	public final void onRefresh() {
		owner.statusText = owner.webView.getUrl();
		// Pages shown in a tab are offered again in the address bar's Visited menu.
		if (SettingsStore.isUrl(owner.statusText)) {
			owner.window.visitedUrls.add(owner.statusText);
		}
		
		if (owner.state.addressBarShown) {
			owner.addressText.setText(owner.webView.getUrl());
			owner.focusView();
		}
		
		owner.updateNavButtons();
	}
	
	/** The URL is about to be loaded in web browser control */
	@Override
	public final boolean shouldNavigate(String url) {
		// Cancel any pending selection
		owner.clearBrowserSelection();
		owner.webView.takePendingSelection();
		
		// The tooltip is kept on the very first navigation, when the view has no URL yet.
		if ((owner.webView.getUrl() != null) && !owner.webView.getUrl().isEmpty()) {
			owner.window.hideFindBar();
		}
		
		// Check for dictionary
		boolean handled = owner.openExternal(url);
		
		// Restore the URL within the address bar
		if (!handled && !owner.addressText.isDisposed()) {
			owner.addressText.setText(owner.webView.getUrl());
		}
		
		// True means openExternal consumed the URL.
		return handled;
	}
	
	
	/** @param event The window event that occurred */
	@Override
	public final void onOpenWindow(WindowEvent event) {
		// Open a new tab
		final long id = owner.window.createTab(-1L, null);
		
		// The tab records its opener so a blocked popup can return to it later.
		BrowserTab tab = (BrowserTab) owner.window.findTab(id);
		if (tab != null) {
			tab.windowId = owner.identity;
		}
		
		// An ID of -1 means no tab was created, so the event gets no browser.
		if (id != -1) {
			event.browser = ((BrowserTab) owner.window.findTab(id)).webView.browser;
		}
		
		// Ctrl+Shift keeps the opening tab selected
		boolean shiftDown = (owner.pageFlags != (SWT.CTRL | SWT.SHIFT));
		if (shiftDown) {
			owner.window.selectTab(id);
		}
		else {
			owner.window.selectTab(owner.identity);
		}
	}

	/** @param enable True if the browser enabled */
	@Override
	public final void onEnabledChanged(boolean enable) {
		owner.tabItem.getControl().setVisible(enable);
	}
	
	/** @param properties The new window properties */
	@Override
	public final void onCommand(WindowOptions properties) {
		owner.state = properties;
		owner.refreshLayout();
	}
	
	/** @param text The new popup text to show */
	@Override
	public final void onTooltip(String text) {
		// Only the exact text "SCROLL" hides the tooltip; any other text is ignored.
		if (text.equals("SCROLL")) {
			owner.window.hideFindBar();
		}
	}
	
	/** @param percent The new page load percentage */
	@Override
	public final void onPageChanged(int percent) {
		owner.updateToolsIcon(percent);
	}
	
	/**
	 * Checks if this browser is enabled for dictionary lookup
	 * 
	 * @return True if the application window is enabled
	 */
	@Override
	public final boolean isEnabled() {
		return owner.window.scanSelection;
	}
	
	/**
	 * Checks if this browser is busy
	 * 
	 * @return True if this tab is executing some background event.
	 */
	@Override
	public final boolean isBusy() {
		return owner.settings.isBlockPopups();
	}
	
	/** Closes the owning browser tab */
	@Override
	public final void onClose() {
		owner.window.closeTab(owner.identity);
	}
}
