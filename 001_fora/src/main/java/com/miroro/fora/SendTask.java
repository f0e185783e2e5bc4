/*
 * Starts the send on its own thread. It draws a value from nextRandomId for the SendDictionaryTask
 * and names the thread after the file's absolute path.
 */
package com.miroro.fora;

import java.io.File;

class SendTask implements Runnable {

    final FileChosenHandler parent;
    final File file;

    SendTask(FileChosenHandler parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void run() {
        final long id = parent.handler.context.owner.screen.nextRandomId();
        ForaUtils.startThread(new SendDictionaryTask(this, id), "Send: " + file.getAbsolutePath());
    }
}
