/*
 * Asks the owner to scroll to the start and end fixed at construction; NavigationBar attaches one
 * of these to each marker label.
 */
package com.miroro.fora.browser2;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectEntryListener implements Listener {

    private ForaBrowser owner;
    private int start;
    private int end;

    SelectEntryListener(ForaBrowser owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    public final void handleEvent(Event event) {
        this.owner.scrollTo(start, end);
    }

}
