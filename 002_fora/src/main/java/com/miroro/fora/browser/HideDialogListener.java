package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Allows tray tips manager dialogs to be hidden */
final class HideDialogListener implements Listener {
	/** The enclosing tray tips manager */
	private TrayTipManager owner;

	/** @param manager The owner of this listener */
	HideDialogListener(TrayTipManager manager) {
		this.owner = manager;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		owner.setTrayTipShown(false);
	}
}
