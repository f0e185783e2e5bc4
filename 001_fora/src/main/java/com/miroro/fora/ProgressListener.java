package com.miroro.fora;

/**
 * Only cancellation is implemented here. It is guarded by a private lock so any thread can set or
 * read it.
 */
public abstract class ProgressListener {

    private final Object lock = new Object();
    private boolean cancelled = false;

    public abstract void onProgress(int progress);
    public abstract void onMessage(String message);
    public abstract void postDelayed(long delay, Runnable runnable);
    public abstract void postMessage(long delay, String message);
    public abstract void postError(long delay, String message);

    /**
     * Checks whether cancellation has been requested.
     *
     * @return true once cancel() has been called
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Requests cancellation of the running task.
     */
    public void cancel() {
        synchronized (lock) {
            // Cancellation is one-way, since no method clears the flag.
            cancelled = true;
        }
    }
}
