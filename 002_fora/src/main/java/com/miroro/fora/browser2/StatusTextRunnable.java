package com.miroro.fora.browser2;

import org.eclipse.swt.browser.StatusTextEvent;

/**
 * Hands one command status text of the page to the owner on the UI thread.
 */
final class StatusTextRunnable implements Runnable {

    private ForaBrowser owner;
    private StatusTextEvent event;

    StatusTextRunnable(ForaBrowser owner, StatusTextEvent event) {
        this.owner = owner;
        this.event = event;
    }

    /**
     * Commands that arrive after the browser is gone are dropped.
     */
    public final void run() {
        if (this.owner.browser.isDisposed()) {
            return;
        }
        this.owner.changed(this.event);
    }

}
