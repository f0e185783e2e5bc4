/*
 * Disposes the owner's browser widget if it is not already disposed, then passes the owner to
 * ForaBrowser.disposeComposite.
 */
package com.miroro.fora.browser2;

final class DisposeBrowserRunnable implements Runnable {

    private ForaBrowser owner;

    DisposeBrowserRunnable(ForaBrowser owner) {
        this.owner = owner;
    }

    public final void run() {
        if (!owner.browser.isDisposed()) {
            owner.browser.dispose();
        }
        ForaBrowser.disposeComposite(this.owner);
    }

}
