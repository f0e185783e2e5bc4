/*
 * Marks the given send task cancelled under its lock, so SendProgressListener reports cancel on
 * its next update.
 */
package com.miroro.fora;

class SendCancelHandler implements Runnable {

    final SendDictionaryTask sender;

    SendCancelHandler(SendDictionaryTask sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        synchronized (sender.lock) {
            sender.cancelled = true;
        }
    }
}
