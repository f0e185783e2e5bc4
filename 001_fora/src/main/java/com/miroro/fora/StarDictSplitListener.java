/*
 * Relays StarDict split progress to the screen. postDelayed opens the progress view with its
 * cancel action, and onMessage and onProgress update the text or the percent. postMessage and
 * postError close the view, clear the busy token and post the success or failure dialog.
 */
package com.miroro.fora;

class StarDictSplitListener extends ProgressListener {

    final long token;
    final StarDictPartSizeHandler parent;

    StarDictSplitListener(StarDictPartSizeHandler parent, long token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void postDelayed(long token, Runnable cancel) {
        // The token argument goes straight to initProgress, while the stored token is kept for
        // clearBusyTask.
        parent.parent.selector.selector.window.screen.initProgress(token, cancel);
    }

    @Override
    public void onMessage(String text) {
        // Text-only updates pass -1 as the percent, as ArchiveTask does before byte counts are
        // known.
        parent.parent.selector.selector.window.screen.updateProgress(text, -1);
    }

    @Override
    public void onProgress(int percent) {
        parent.parent.selector.selector.window.screen.updateProgress(null, percent);
    }

    @Override
    public void postMessage(long token, String message) {
        parent.parent.selector.selector.window.screen.hideProgress();
        // Clears this.token, the token StarDictPartSizeHandler registered, not the token argument.
        parent.parent.selector.selector.window.screen.clearBusyTask(this.token);
        parent.parent.selector.selector.window.screen.runOnUi(new StarDictSplitSuccessTask(this));
    }

    @Override
    public void postError(long token, String error) {
        // As on success, progress is hidden and the busy state cleared before the dialog is
        // queued.
        parent.parent.selector.selector.window.screen.hideProgress();
        parent.parent.selector.selector.window.screen.clearBusyTask(this.token);
        parent.parent.selector.selector.window.screen.runOnUi(new StarDictSplitFailureTask(error, this));
    }
}
