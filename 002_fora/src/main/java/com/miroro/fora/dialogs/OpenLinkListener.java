/*
 * On any event it gets, copies the message of the owner's dialog to the clipboard through
 * SettingsStore.
 */
package com.miroro.fora.dialogs;

import com.miroro.fora.settings.SettingsStore;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenLinkListener implements Listener {
	private CopyMenuListener owner;

	OpenLinkListener(CopyMenuListener owner) { this.owner = owner; }

	public final void handleEvent(Event e) { SettingsStore.setClipboardText(owner.dialog.message); }
}
