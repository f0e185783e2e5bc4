package com.miroro.fora.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This provides menu options for the tray tooltip component
 * */
final class TrayMenuListener implements Listener {
	/** The containing tray tips manager */
	final TrayTipManager owner;
	
	/** @param owner The tray tips manager */
	TrayMenuListener(TrayTipManager owner) {
		this.owner = owner;
	}
	
	/**
	 * Handles the tray item events
	 * 
	 * @param event The event type
	 */
	public final void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			// A single click is delayed by the double-click time before the toggle runs.
			owner.mainDisplay.timerExec(owner.mainDisplay.getDoubleClickTime(), new VisibilityToggleRunnable(this));
			break;
		case SWT.DefaultSelection:
			// A double click restores the minimized main window.
			owner.mainWindow.setWindowHidden(false);
			break;
		case SWT.MenuDetect:
			Menu menu = new Menu(owner.mainShell, SWT.POP_UP);
			
			// Open new browser item
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText("Browser..");
			item.addListener(SWT.Selection, new ShowMainWindowListener(this));
			// This item is the menu default.
			menu.setDefaultItem(item);
			
			// Reshow item
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Reshow");
			item.addListener(SWT.Selection, new TooltipShowListener(this));
						
			// Set timeout
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Set Timeout");
			item.addListener(SWT.Selection, new SetHideDelayListener(this));
			
			// Exit menu
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Exit");
			item.addListener(SWT.Selection, new PopupDismissListener(this));
			
			menu.setVisible(true);
			break;
		} // End of switch type
	} // End of handleEvent method
}
