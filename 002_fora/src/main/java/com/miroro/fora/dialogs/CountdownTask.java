/*
 * Timer callback that advances the owning dialog's countdown by one tick.
 */
package com.miroro.fora.dialogs;

final class CountdownTask implements Runnable {
    private AbstractDialog dialog;

    CountdownTask(AbstractDialog d) {
        this.dialog = d;
    }

    public final void run() {
        this.dialog.tickCountdown();
    }
}
