package com.miroro.fora.browser;

/** Toggles the visibility of the tooltip manager window */
final class VisibilityToggleRunnable implements Runnable {
	/** The owning menu listener */
	private TrayMenuListener owner;
	
	/** @param menu The owning menu listener */
	VisibilityToggleRunnable(TrayMenuListener menu) {
		this.owner = menu;
	}
	
	/** Toggles the tool tip manager window unless in the process of being disposed */
	@Override
	public final void run() {
		// Toggle the visibility of the view
		if (!owner.owner.trayTipShell.isDisposed() && (owner.owner.actionBar.getCurrentTitle() != null)) {
			owner.owner.setTrayTipShown(!owner.owner.trayTipShell.getVisible());
		}
	}
}
