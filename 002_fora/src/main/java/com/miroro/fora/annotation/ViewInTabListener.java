package com.miroro.fora.annotation;

import java.io.File;

/**
 * Opens a saved annotation in a new browser tab.
 */
public final class ViewInTabListener implements Runnable {
    private final Annotator task;
    private final File file;

    public ViewInTabListener(Annotator task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        task.session.openPage(-1L, file.getAbsolutePath());
    }
}
