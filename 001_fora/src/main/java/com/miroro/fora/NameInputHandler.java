package com.miroro.fora;

/**
 * Starts a search for the entered text, ignoring blank input.
 */
class NameInputHandler implements TextInputListener {

    final MainMenuListener window;

    NameInputHandler(MainMenuListener window) {
        this.window = window;
    }

    @Override
    public void onTextEntered(String text) {
        if (text != null && text.trim().length() != 0) {
            window.screen.downloadFile(text, true, -1);
        }
    }
}
