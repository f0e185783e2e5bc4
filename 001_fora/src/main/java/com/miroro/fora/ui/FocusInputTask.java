/*
 * Moves keyboard focus to the search field; focusInput posts this to the FX thread.
 */
package com.miroro.fora.ui;

class FocusInputTask implements Runnable {
    FocusInputTask(FXAppWindow window) {
        this.window = window;
    }

    public void run() {
        window.searchField.requestFocus();
    }

    final FXAppWindow window;
}
