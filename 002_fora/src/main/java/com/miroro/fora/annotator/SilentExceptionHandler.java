package com.miroro.fora.annotator;

import com.miroro.fora.settings.SettingsStore;

/**
 * Writes uncaught exceptions of the Swing side to the log instead of the console.
 */
final class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(final Thread thread, final Throwable exception) {
        SettingsStore.logStackTrace(exception);
    }
}
