package com.miroro.fora;

/**
 * Calls finish on its reporter when run.
 */
final class CompletionRunnable implements Runnable {
    final ProgressListener reporter;

    CompletionRunnable(ProgressListener reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        this.reporter.finish();
    }
}
