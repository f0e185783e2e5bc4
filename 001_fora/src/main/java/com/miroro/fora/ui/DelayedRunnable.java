/*
 * Runs on a background thread: it waits for the given delay, then posts the task to the FX thread.
 */
package com.miroro.fora.ui;

class DelayedRunnable implements Runnable {
    DelayedRunnable(FXAppWindow window, long delayMillis, Runnable task) {
        this.window = window;
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }

        window.runOnUiThread(task);
    }

    final long delayMillis;
    final Runnable task;
    final FXAppWindow window;
}
