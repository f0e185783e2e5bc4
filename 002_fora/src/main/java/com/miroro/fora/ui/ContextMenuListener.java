/*
 * Builds a fresh pop-up menu at the event's coordinates with two entries. One sets every
 * dictionary in the profile to a chosen color, and the other randomizes them.
 */
package com.miroro.fora.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class ContextMenuListener implements Listener { 
	/**
	 * Package-visible so the two item listeners, which are handed this object, can reach the
	 * manager's shell and settings.
	 */
	final DictionaryManager owner;
	
	ContextMenuListener(DictionaryManager owner) {
		this.owner = owner;
	}
	
	public final void handleEvent(Event event) {
		final Menu menu = new Menu(owner.shell, SWT.POP_UP);

		MenuItem futureHeader = new MenuItem(menu, SWT.PUSH);
		futureHeader.setText("Reset to..");
		futureHeader.addListener(SWT.Selection, new SetAllColorsListener(this));

		MenuItem animateToggle = new MenuItem(menu, SWT.PUSH);
		animateToggle.setText("Randomize");
		animateToggle.addListener(SWT.Selection, new RandomizeColorsListener(this));
	
		menu.setLocation(event.x, event.y);
		menu.setVisible(true);
	}
}
