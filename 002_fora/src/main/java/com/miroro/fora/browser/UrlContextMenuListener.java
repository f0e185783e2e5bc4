package com.miroro.fora.browser;

import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** Provides URL entry specific menu functions */
final class UrlContextMenuListener implements Listener {
	/** The owning tab */
	final BrowserTab owner;
	
	/** @param tab The content tab that owns this listener */
	UrlContextMenuListener(BrowserTab tab) {
		this.owner = tab;
	}
	
	/**
	 * @param event The selection event
	 */
	public final void handleEvent(Event event) {
		switch (event.type) {
		case SWT.DefaultSelection:
			owner.webView.setUrl(owner.addressText.getText());
			break;
		case SWT.MenuDetect:
			// Selection and clipboard are read once when the menu opens; the item listeners use
			// these snapshots.
			String selection = owner.addressText.getSelectionText();
			String clipboard = SettingsStore.getClipboardText();
			// A new pop-up menu is built on every menu request.
			Menu menu = new Menu(owner.shell, SWT.POP_UP);
			
			// Cut menu
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText("Cut");
			item.addListener(SWT.Selection, new CutTextListener(this, selection));
			// Cut and Copy are disabled when nothing is selected.
			item.setEnabled(!selection.isEmpty());
			
			// Copy to clip board menu
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Copy");
			item.addListener(SWT.Selection, new CopyTextListener(selection));
			item.setEnabled(!selection.isEmpty());
			
			// Paste menu
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Paste");
			item.addListener(SWT.Selection, new InsertTextListener(this, clipboard));
			// Paste items are disabled when the clipboard text is empty.
			item.setEnabled(!clipboard.isEmpty());
			
			// Paste and go menu
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Paste && Go");
			item.addListener(SWT.Selection, new ReplaceAddressListener(this, clipboard));
			item.setEnabled(!clipboard.isEmpty());
			
			// Select all menu
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Select All");
			item.addListener(SWT.Selection, new SelectAllMenuListener(this));
						
			// Open in browser
			new MenuItem(menu, SWT.SEPARATOR);
			
			item = new MenuItem(menu, SWT.PUSH);
			item.setText("Browser..");
			item.addListener(SWT.Selection, new OpenExternalListener(this));
			
			// Visited menu item
			new MenuItem(menu, SWT.SEPARATOR);
			item = new MenuItem(menu, SWT.CASCADE);
			item.setText("Visited");
			Menu recentMenu = new Menu(item);
			item.setMenu(recentMenu);
			
			// One item per visited URL; the submenu is empty when none are visited.
			for (String recent : owner.window.visitedUrls) {
				item = new MenuItem(recentMenu, SWT.PUSH);
				item.setText(recent);
				item.addListener(SWT.Selection, new AddressSetListener(this, recent));
			}
			
			// Display the menu to the user
			menu.setLocation(event.x, event.y);
			// The menu opens at the event location.
			menu.setVisible(true);
		} // End of event type
	} // End of handleEvent method
}
