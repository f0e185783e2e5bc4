/*
 * Ends the busy task for its token, shows the logo, sets scanning and renders the page. scanning
 * is set before renderPage so that the render sees the new value.
 */
package com.miroro.fora;

class PostLoadTask implements Runnable {

    final long token;
    final DictionaryController frame;

    PostLoadTask(DictionaryController frame, long token) {
        this.frame = frame;
        this.token = token;
    }

    @Override
    public void run() {
        this.frame.clearBusyTask(this.token);
        this.frame.showLogo();
        this.frame.scanning = true;
        this.frame.renderPage();
    }
}
