package com.miroro.fora;

/**
 * Downloads and installs the dictionary zip at the entered address, ignoring blank input.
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
