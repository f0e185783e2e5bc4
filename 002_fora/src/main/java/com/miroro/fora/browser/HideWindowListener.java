package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Hides the tray tooltip */
final class HideWindowListener implements Listener {
	/** The referencing manager */
	private TrayTipManager owner;
	
	/** @param manager The owning manager */
	HideWindowListener(TrayTipManager manager) {
		this.owner = manager;
	}
	
	/** @param event The selection event */
	public final void handleEvent(Event event) {
		owner.trayToolTip.setVisible(false);
	}
}
