/*
 * Asks the dictionary manager to choose dictionaries with the flag false, then has it recompute
 * its size after the choice.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AddDictionaryFilesListener implements Listener {
	private DictionaryManager owner;
	
	AddDictionaryFilesListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		owner.chooseDictionaries(false);
		owner.constrainSize();
	}
}
