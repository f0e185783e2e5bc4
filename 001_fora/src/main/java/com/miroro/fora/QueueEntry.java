package com.miroro.fora;

/**
 * Holds a queued text prompt: the listener, title, message and the default value.
 */
class QueueEntry {
    TextInputListener listener;
    String title;
    String message;
    String value;

    public QueueEntry(TextInputListener onEntered, String title, String message, String value) {
        listener = onEntered;
        this.title = title;
        this.message = message;
        this.value = value;
    }
}
