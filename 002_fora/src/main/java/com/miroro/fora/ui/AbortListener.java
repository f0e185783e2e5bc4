/*
 * Handles an abort request for a running dictionary task: it always flags the shared progress
 * state as aborted and shows a notice, and through event.doit lets the event proceed only while
 * that task is paused.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AbortListener implements Listener {
	private DictionaryManager owner;
	
	AbortListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		event.doit = owner.settings.progress.paused;
		owner.settings.progress.aborted = true;
		owner.settings.progress.setMessage("Aborting..");
	}
}
