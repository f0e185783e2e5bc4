package com.miroro.fora;

/**
 * Holds a dialog with an optional action callback.
 */
class DialogRequest {
    String body;
    ActionCallback handler;
    String title;

    public DialogRequest(ActionCallback onAction, String title2, String body2) {
        handler = onAction;
        title = title2;
        body = body2;
    }
}
