/*
 * One-way flag that becomes set when run, so it can be passed as a Runnable callback. The lock
 * makes the change visible to other threads.
 */
package com.miroro.fora;

public class CompletionFlag implements Runnable {
    private final Object lock = new Object();
    private boolean flag;

    public CompletionFlag() {
        synchronized (lock) {
            flag = false;
        }
    }

    public boolean isDone() {
        boolean f;
        synchronized (lock) {
            f = flag;
        }
        return f;
    }

    @Override
    public void run() {
        synchronized (lock) {
            flag = true;
        }
    }
}
