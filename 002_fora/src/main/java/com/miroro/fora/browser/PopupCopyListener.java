package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Looks the current tooltip word up on Wikipedia in a new browser tab */
final class PopupCopyListener implements Listener {
	/** Referencing tooltip window */
	private TooltipWindow owner;

	/** @param tooltip The currently enclosing tooltip window */
	PopupCopyListener(TooltipWindow tooltip) {
		this.owner = tooltip;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		// The word is looked up on Wikipedia in a new browser tab opened from the tooltip's tab.
		owner.window.openPage(owner.tabId, owner.settings.getSetting("WikipediaSearchUrl")
				+ SettingsStore.urlEncode(TooltipWindow.closeAndGetText(owner)));
	}
}
