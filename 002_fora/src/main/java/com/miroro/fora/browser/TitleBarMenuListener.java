package com.miroro.fora.browser;

import com.miroro.fora.annotation.Dictionary;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** Provides mouse and menu events of the tray tip window */
final class TitleBarMenuListener implements Listener {
	/** The referencing tray tips manager */
	final TrayTipManager owner;

	/** @param owner The containing tray tips manager */
	TitleBarMenuListener(TrayTipManager owner) {
		this.owner = owner;
	}

	/** @param event The selection event */
	public final void handleEvent(Event event) {
		Menu menu;

		switch (event.type) {
		case SWT.MouseEnter:
			// Give the action bar the focus when the mouse enters
			if (!owner.actionBar.hasBrowserFocus()) {
				owner.actionBar.setFocus();
			}
			
			// Refresh hide token
			owner.resetHideToken();
			break;
		case SWT.MouseExit:
			// Schedule hiding with the current token
			owner.scheduleTrayHide(owner.hideToken);
			break;
		case SWT.MouseUp:
			// Delayed execution to stagger double clicks
			if ((event.button == 1) && !owner.shown) {
				owner.shown = true;

				// Get the double click interval
				int interval = owner.mainShell.getDisplay().getDoubleClickTime();

				// Delayed navigation
				owner.mainShell.getDisplay().timerExec(interval, new TrayTipSearchRunnable(this));
			}

			break;
		case SWT.MenuDetect:
			// Stops the default menu so only this custom menu appears.
			event.doit = false;
			// Main menu stuff
			menu = new Menu(owner.trayTipShell, SWT.POP_UP);
			owner.actionBar.addNavigationItems(menu, true);
			// Add dictionary editing menu if the dictionary is editable
			Dictionary dict = owner.actionBar.history.current().dictionary;
			// The dictionary menu is added only when the current dictionary is editable.
			if (dict.found) {
				owner.actionBar.addDictionaryMenu(menu, dict);
			}
			// Add window related options
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText("Resize");
			item.addListener(SWT.Selection, new TrayTipResizeListener(this));
			menu.setLocation(event.x, event.y);
			menu.setVisible(true);
			break;
		} // End of switch statement
	} // End of handleEvent method
}
