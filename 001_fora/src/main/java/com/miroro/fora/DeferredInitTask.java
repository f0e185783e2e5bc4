/*
 * When run, posts an InitTask to the UI thread through the host's screen.
 */
package com.miroro.fora;

class DeferredInitTask implements Runnable {

    final ItemMenuListener host;

    DeferredInitTask(ItemMenuListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.screen.runOnUi(new InitTask(this));
    }
}
