/*
 * Each time the menu item fires, its current check state is written to the "BlockPopups" setting,
 * as "1" when selected and "0" otherwise.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

final class BlockPopupsToggleListener implements Listener {
    private AppContext owner;
    private MenuItem item;
    BlockPopupsToggleListener(AppContext owner, MenuItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    public final void handleEvent(Event event) {
        owner.settings.setSetting("BlockPopups", item.getSelection() ? "1" : "0");
    }
}
