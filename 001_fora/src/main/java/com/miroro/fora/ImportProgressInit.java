package com.miroro.fora;

class ImportProgressInit implements Runnable {
    final ImportTask2 task;

    ImportProgressInit (ImportTask2 task) {
        this.task = task;
    }

    public void run () {
        // The progress UI's Stop calls this to cancel the import.
        task.progress.cancel ();
    }
}
