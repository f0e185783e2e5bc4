/*
 * Asks the dictionary manager to choose dictionaries with the flag true, then has it recompute its
 * size after the choice.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddDictionaryDirectoryListener implements Listener {
	private DictionaryManager owner;
	
	AddDictionaryDirectoryListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.chooseDictionaries(true);
		owner.constrainSize();
	}
}
