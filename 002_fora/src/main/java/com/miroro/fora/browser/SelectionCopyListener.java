/*
 * Adds a bookmark entry and then rebuilds the bookmarks menu. If the selected tab is a BrowserTab,
 * the entry takes that tab's title and status text; otherwise both values are empty strings.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectionCopyListener implements Listener
{

    private AppContext window;

    SelectionCopyListener(AppContext window)
    {
        this.window = window;
    }

    @Override
    public final void handleEvent(Event event)
    {
        Tab t = window.getSelectedTab();

        if (t != null && t instanceof BrowserTab)
        {
            BrowserTab tab = (BrowserTab) t;
            String word = tab.getTitle();
            window.bookmarks.addEntry(word, tab.statusText);
        }
        else window.bookmarks.addEntry("", "");

        window.rebuildBookmarksMenu();
    }

}
