/*
 * Makes the tab's popup menu visible, and does nothing once the tab's shell has been disposed.
 */
package com.miroro.fora.browser;

final class MenuShowTask implements Runnable {
    private BrowserTab owner;
    MenuShowTask(BrowserTab owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.shell.isDisposed()) {
            return;
        }
        owner.popupMenu.setVisible(true);
    }
}
