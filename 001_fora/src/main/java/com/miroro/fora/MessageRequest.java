/*
 * Holds the title, body text and boolean callback for one message prompt.
 */
package com.miroro.fora;

class MessageRequest {
    String body;
    BooleanCallback handler;
    String title;

    public MessageRequest(BooleanCallback onConfirm, String title, String body) {
        handler = onConfirm;
        this.title = title;
        this.body = body;
    }
}
