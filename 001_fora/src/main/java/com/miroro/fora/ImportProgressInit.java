package com.miroro.fora;

class ImportProgressInit implements Runnable {
    final ExtractAndImportTask task;

    ImportProgressInit (ExtractAndImportTask task) {
        this.task = task;
    }

    public void run () {
        // The progress UI's Stop calls this to cancel the import.
        task.progress.cancel ();
    }
}
