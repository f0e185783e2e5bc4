package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/** Navigates to the current Url on pressing the ENTER key */
final class UrlKeyListener implements VerifyKeyListener {
	/** The owning tab */
	private BrowserTab owner;
	
	/** @param tab The owner of this listener */
	UrlKeyListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/** @param event The key event */
	public final void verifyKey(VerifyEvent event) {
		if ((event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR)) {
			// Stops the Enter key from reaching the text widget.
			event.doit = false;
			String url = owner.addressText.getText();
			
			// Check for keyboard shortcuts
			if ((event.stateMask == SWT.CTRL) || (event.stateMask == (SWT.CTRL | SWT.ALT))) {
				url = "www." + url + ".com";
				owner.addressText.setText(url);
			}
			
			owner.webView.setUrl(url);
		}
		
		// Escape key resets URL navigation
		if (event.keyCode == SWT.ESC) {
			// Escape discards the typed text and restores the view's URL, selected for retyping.
			owner.addressText.setText(owner.webView.getUrl());
			owner.addressText.selectAll();
		}
	}
}
