/*
 * Lock-guarded flag telling whether a connection was accepted. Constructing it starts the timeout
 * thread, which reads the flag and closes the socket unless the flag is set in time.
 */
package com.miroro.fora;

import java.net.ServerSocket;

class AcceptTimer {
    private final Object lock = new Object();
    private boolean accepted;

    public AcceptTimer(ServerSocket socket, int timeout, CompletionFlag abort) {
        setAccepted(false);
        Thread t = new Thread(new AcceptTimeoutTask(this, timeout, abort, socket));
        t.setName("accept-timer");
        t.start();
    }

    public boolean isAccepted() {
        boolean r;
        synchronized (lock) {
            r = accepted;
        }
        return r;
    }

    public void setAccepted(boolean value) {
        synchronized (lock) {
            accepted = value;
        }
    }
}
