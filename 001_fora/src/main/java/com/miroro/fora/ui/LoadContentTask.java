/*
 * Loads the stored string into the web engine on the FX thread. Any exception is printed and
 * dropped.
 */
package com.miroro.fora.ui;

class LoadContentTask implements Runnable {
    LoadContentTask(FXAppWindow window, String contentUrl) {
        this.window = window;
        this.url = contentUrl;
    }

    public void run() {
        try {
            window.webEngine.loadContent(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final FXAppWindow window;
    final String url;
}
