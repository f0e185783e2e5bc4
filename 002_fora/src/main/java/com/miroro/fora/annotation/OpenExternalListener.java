package com.miroro.fora.annotation;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;

/**
 * Opens a saved annotation in the system's web browser.
 */
public final class OpenExternalListener implements Runnable {
    private final File file;

    public OpenExternalListener(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        SettingsStore.openInBrowser(file.getAbsolutePath());
    }
}
