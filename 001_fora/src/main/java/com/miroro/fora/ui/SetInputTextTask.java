/*
 * Replaces the search text on the FX thread and selects all of it, so the next keystroke
 * overwrites it.
 */
package com.miroro.fora.ui;

class SetInputTextTask implements Runnable {
    SetInputTextTask(FXAppWindow window, String text) {
        this.window = window;
        this.text = text;
    }

    public void run() {
        // Skipped when the text already matches, so no redundant InputChange message is sent.
        if(!window.searchField.getText().equals(text)) {
            window.searchField.setText(text);
            window.searchField.selectAll();
        }
    }

    final String text;
    final FXAppWindow window;
}
