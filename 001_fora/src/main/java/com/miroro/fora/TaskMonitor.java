package com.miroro.fora;

/**
 * A no-op implementation of the progress listener.
 */
public class TaskMonitor extends ProgressListener {

    /**
     * Every callback ignores its arguments. Cancellation still works through ProgressListener.
     */
    public void onProgress(int progress) {
        // Shell method
    }

    public void onMessage(String message) {
        // Shell method
    }

    public void postDelayed(long delay, Runnable runnable) {
        // Shell method
    }

    public void postMessage(long delay, String message) {
        // Shell method
    }

    public void postError(long delay, String message) {
        // Shell method
    }
}
