package com.miroro.fora.browser;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Stores sash weights after they are changed */
final class SashWeightListener implements Listener {
	/** The current sub tab */
	private BrowserTab owner;
	/** The settings key of the sash weights */
	private String url;

	/**
	 * Creates the new listener
	 * 
	 * @param tab The content tab that owns this listener
	 * @param address The settings key of the sash weights
	 */
	SashWeightListener(BrowserTab tab, String address) {
		this.owner = tab;
		this.url = address;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		int[] weights = owner.splitter.getWeights();
		// Only a two-pane split is stored, as a point of first and second weight; other lengths
		// are skipped.
		if (weights.length == 2) {
			owner.settings.setPointSetting(url, new Point(weights[0], weights[1]));
		}
	}
}
