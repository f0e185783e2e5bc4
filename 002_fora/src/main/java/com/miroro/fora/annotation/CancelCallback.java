package com.miroro.fora.annotation;

/**
 * Cancels an annotator, run by the Abort button of its progress dialog.
 */
public final class CancelCallback implements Runnable {
    private final Annotator annotator;

    public CancelCallback(Annotator annotator) {
        this.annotator = annotator;
    }

    @Override
    public final void run() {
        annotator.cancel();
    }
}
