/*
 * Holds the title, body text and action callback for one dialog to be shown.
 */
package com.miroro.fora;

class DialogRequest {
    String body;
    ActionCallback handler;
    String title;

    public DialogRequest(ActionCallback onAction, String title, String body) {
        handler = onAction;
        this.title = title;
        this.body = body;
    }
}
