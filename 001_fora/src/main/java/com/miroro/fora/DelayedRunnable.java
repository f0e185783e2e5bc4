/*
 * Stops the busy state only if clipboardTimerId still equals the token this object was created
 * with. A runnable left from an older timer therefore does nothing once a newer id has replaced
 * it.
 */
package com.miroro.fora;

class DelayedRunnable implements Runnable {

    final long token;
    final DictionaryController frame;

    DelayedRunnable(DictionaryController frame, long token) {
        this.frame = frame;
        this.token = token;
    }

    @Override
    public void run() {
        if (frame.clipboardTimerId == token) {
            frame.stopBusy();
        }
    }
}
