package com.miroro.fora;

/**
 * Cancels its reporter's job when run (the progress UI's Stop).
 */
final class CompletionRunnable implements Runnable {
    final ProgressListener reporter;

    CompletionRunnable(ProgressListener reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        this.reporter.cancel();
    }
}
