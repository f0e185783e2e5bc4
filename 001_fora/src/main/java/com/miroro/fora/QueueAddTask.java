/*
 * Adds a prompt entry to the controller's promptQueue and opens the prompt dialog only when this
 * entry brought the queue size to one.
 */
package com.miroro.fora;

class QueueAddTask implements Runnable {

    final String name;
    final String path;
    final String extra;
    final TextInputListener entry;
    final DictionaryController frame;

    QueueAddTask(DictionaryController frame, TextInputListener entry, String name, String path, String extra) {
        this.frame = frame;
        this.entry = entry;
        this.name = name;
        this.path = path;
        this.extra = extra;
    }

    @Override
    public void run() {
        frame.promptQueue.add(new QueueEntry(entry, name, path, extra));
        // If entries were already queued, no dialog is opened here and the new entry waits behind
        // them.
        if (frame.promptQueue.size() == 1) {
            frame.showPromptDialog();
        }
    }
}
