/*
 * Mirrors the clipboard URL scanning checkbox into the preferences dialog's settings object,
 * storing checked as 1 and unchecked as 0 on each selection event.
 */
package com.miroro.fora.settings;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class ScanClipboardUrlsAdapter extends SelectionAdapter {

	ScanClipboardUrlsAdapter(final PreferencesDialog owner, final Button submitScansCheck) {
		this.owner = owner;
		this.button = submitScansCheck;
	}

	/** Reference to the preferences dialog. */
	private PreferencesDialog owner;

	/** The checkbox holding toggle information */
	private Button button;

	@Override
	public final void widgetSelected(final SelectionEvent e) {
		// The box is read when the event fires, so the flag follows its state after the click.
		owner.settings.scanClipboardUrls = button.getSelection() ? 1 : 0;
	}
}
