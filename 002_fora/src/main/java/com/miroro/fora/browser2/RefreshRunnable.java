/*
 * Does nothing once the browser widget is disposed; otherwise it notifies the owner that history
 * changed and scrolls to the position stored on the current history entry.
 */
package com.miroro.fora.browser2;

final class RefreshRunnable implements Runnable {

    private ForaBrowser owner;

    RefreshRunnable(ForaBrowser owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.browser.isDisposed()) {
            return;
        }
        this.owner.notifyHistoryChanged();
        this.owner.scrollTo(owner.history.current().scrollX,
                owner.history.current().scrollY);
    }

}
