/*
 * Copies the text field into the dialog's autoHideDelay on every edit. Text that is not an int,
 * including an empty field, is logged and the previous value stays.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class AutoHideDelayListener implements ModifyListener {

	private PreferencesDialog owner;
	private Text text;

	AutoHideDelayListener(PreferencesDialog owner, Text text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void modifyText(ModifyEvent e) {
		try {
			owner.settings.autoHideDelay = Integer.parseInt(text.getText());
		}
		catch (NumberFormatException nfe) {
			SettingsStore.logStackTrace(nfe);
		}
	}

}
