/*
 * Adds an entry made of two empty strings to the search history, then rebuilds the search menu, in
 * that order.
 */
package com.miroro.fora.browser;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SettingsOkListener implements Listener {
    private AppContext owner;
    SettingsOkListener(AppContext owner) {
        this.owner = owner;
    }

    public final void handleEvent(Event event) {
        owner.searchHistory.addEntry("", "");
        owner.rebuildSearchMenu();
    }
}
