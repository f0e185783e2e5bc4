/*
 * Menu action that first calls setShown(false) on the tooltip, then asks the window to search the
 * web for the captured Dictionary's query in the tooltip's tab.
 */
package com.miroro.fora.browser;

import com.miroro.fora.annotation.Dictionary;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SearchDefinitionsListener implements Listener {
    private TabMenuEventHandler owner;
    /**
     * Captured when the context menu is built, not read at click time.
     */
    private Dictionary item;
    SearchDefinitionsListener(TabMenuEventHandler owner, Dictionary item) {
        this.owner = owner;
        this.item = item;
    }
    
    public final void handleEvent(Event event) {
        owner.owner.setShown(false);
        owner.owner.window.searchWeb(owner.owner.tabId, item.query);
    }
}
