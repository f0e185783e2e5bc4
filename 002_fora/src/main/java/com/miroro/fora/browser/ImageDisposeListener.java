package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Disposes the image of the tab item */
final class ImageDisposeListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;

	/** @param tab The content tab that owns this listener */
	ImageDisposeListener(BrowserTab tab) {
		this.owner = tab;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// Frees the tab item image; nothing happens when no image is set.
		if (owner.tabItem.getImage() != null) {
			owner.tabItem.getImage().dispose();
		}
	}
}
