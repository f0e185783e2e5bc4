package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FalseFlagListener implements Listener {
	private DictionaryManager owner;
	
	FalseFlagListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Chooses with false and then re-applies the size constraint.
	 */
	public final void handleEvent(Event event) {
		owner.chooseDictionaries(false);
		owner.constrainSize();
	}
}
