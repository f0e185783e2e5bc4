package com.miroro.fora.browser;

import com.miroro.fora.browser2.BrowserCallback;

/** Proxies browser events to the tooltip window */
final class PopupSettingsAdapter extends BrowserCallback {
	/** The containing tooltip window */
	private TooltipWindow owner;
	
	/** @param tooltip Owning tooltip window */
	PopupSettingsAdapter(TooltipWindow tooltip) {
		this.owner = tooltip;
	}
	
	/**
	 * Shows the tooltip window
	 */
	@Override
	public final void onShow() {
		// Browser show events only make the tooltip window visible.
		owner.setShown(true);
	}
}
