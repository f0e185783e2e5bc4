/*
 * Watchdog run on its own thread that closes a listening server socket when no connection has been
 * accepted in time, which makes a blocked accept on that socket fail.
 */
package com.miroro.fora;

import java.net.ServerSocket;

class AcceptTimeoutTask implements Runnable {
    final int timeoutMillis;
    final CompletionFlag signal;
    final ServerSocket serverSocket;
    final AcceptTimer acceptTimer;

    AcceptTimeoutTask(AcceptTimer parent, int millis, CompletionFlag flag, ServerSocket socket) {
        acceptTimer = parent;
        timeoutMillis = millis;
        signal = flag;
        serverSocket = socket;
    }

    // Closes the server socket if nothing was accepted before the timeout or abort signal.
    @Override // java.lang.Runnable
    public void run() {
        int n = 100;
        // Polls in 100 ms steps, so the limit rounds up to a multiple of 100: 250 ms gives three
        // sleeps (250, 150, 50). It stops early once the abort flag is set or a connection is
        // accepted.
        for (int i = timeoutMillis; !signal.isDone() && !acceptTimer.isAccepted() && i > 0; i -= 100) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
        if (!acceptTimer.isAccepted()) {
            try {
                serverSocket.close();
            } catch (Exception e2) {
            }
        }
    }
}
