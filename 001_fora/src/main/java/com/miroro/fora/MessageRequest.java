package com.miroro.fora;

/**
 * Holds a confirm prompt with a yes/no callback.
 */
class MessageRequest {
    String body;
    BooleanCallback handler;
    String title;

    public MessageRequest(BooleanCallback onConfirm, String title2, String body2) {
        handler = onConfirm;
        title = title2;
        body = body2;
    }
}
