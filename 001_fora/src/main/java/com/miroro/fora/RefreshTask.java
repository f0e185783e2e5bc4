/*
 * Reloads the screen's dictionaries, passing false as the reload argument.
 */
package com.miroro.fora;

class RefreshTask implements Runnable {

    final RefreshHandler handler;

    RefreshTask(RefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.window.screen.reloadDictionaries(false);
    }
}
