package com.miroro.fora;

/**
 * Holds a queued text prompt: the listener, title, message and the default value.
 */
class QueueEntry {
    TextInputListener listener;
    String title;
    String message;
    String value;

    public QueueEntry(TextInputListener onEntered, String title2, String message2, String value2) {
        listener = onEntered;
        title = title2;
        message = message2;
        value = value2;
    }
}
