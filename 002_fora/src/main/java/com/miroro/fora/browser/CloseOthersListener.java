/*
 * Closes every tab in the owner's window except the one with the stored identity. The loop runs
 * from the last index down, so tabs removed by closeTab do not disturb the indices still to visit.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Closes all tabs except the specified.
 */
final class CloseOthersListener implements Listener {

	private long tabId;
	private TabFolderListener owner;
	
	CloseOthersListener(TabFolderListener owner, long tabId) {
		this.owner = owner;
		this.tabId = tabId;
	}
	
	public final void handleEvent(Event event) {
		int count = owner.window.tabs.length;
		if (count > 0) {
			for (int t = count - 1; t >= 0; t--) {
				if (tabId != owner.window.tabs[t].identity) {
					owner.window.closeTab(owner.window.tabs[t].identity);
				}
			}
		}
	}
}
