/*
 * Reports the outcome of a send on the UI thread. A non-null error opens a "Send Failure" dialog
 * with its text; null shows a short success status instead of a dialog.
 */
package com.miroro.fora;

class SendResultNotifier implements Runnable {

    final String error;
    final SendDictionaryTask sender;

    SendResultNotifier(SendDictionaryTask sender, String error) {
        this.sender = sender;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            sender.task.parent.handler.context.owner.screen.showDialog((ActionCallback) null, "Send Failure", "Error while sending: \n\n" + error);
        } else {
            sender.task.parent.handler.context.owner.screen.showStatus("Successfully sent dictionary");
        }
    }
}
