package com.miroro.fora;

class ImportProgressInit implements Runnable {
    final ImportTask2 task;

    ImportProgressInit (ImportTask2 task) {
        this.task = task;
    }

    public void run () {
        // The progress UI calls this to finish the progress.
        task.progress.finish ();
    }
}
