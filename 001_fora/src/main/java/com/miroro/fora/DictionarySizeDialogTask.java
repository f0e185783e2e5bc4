/*
 * Shows the text computed by DictionarySizeTask in a "Size" dialog, then clears the busy task
 * registered under that task's bytes value.
 */
package com.miroro.fora;

class DictionarySizeDialogTask implements Runnable {

    final String text;
    final DictionarySizeTask task;

    DictionarySizeDialogTask(DictionarySizeTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        task.window.screen.showDialog((ActionCallback) null, "Size", "Dictionaries use " + text + " of memory on device");
        task.window.screen.clearBusyTask(task.bytes);
    }
}
