/*
 * Adds a dialog request to the host's message queue and shows the dialog only when the queue has
 * just grown to one item, so later requests wait their turn. Without a callback, a
 * DeferredRunnable wrapping this task is used instead.
 */
package com.miroro.fora;

class QueueMessageTask implements Runnable {
    final DictionaryController host;
    final ActionCallback callback;
    final String name;
    final String path;

    QueueMessageTask (DictionaryController host,ActionCallback callback,String name,String path) {
        this.host = host;
        this.callback = callback;
        this.name = name;
        this.path = path;
    }

    public void run () {
        DialogRequest req = null;
        if (callback != null) {
            req = new DialogRequest (callback,name,path);
        } else {
            req = new DialogRequest (new DeferredRunnable (this),name,path);
        }
        host.messageQueue.add (req);
        if (host.messageQueue.size () == 1) {
            host.showMessageDialog ();
        }

    }
}
