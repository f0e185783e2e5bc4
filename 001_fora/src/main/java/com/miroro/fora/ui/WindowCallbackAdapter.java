package com.miroro.fora.ui;

import com.miroro.fora.ActionCallback;

class WindowCallbackAdapter implements ActionCallback {
    final FXAppWindow window;
    WindowCallbackAdapter(FXAppWindow window) {
        this.window = window;
    }

    /**
     * The restart notice was acknowledged: the program quits, so the new storage root applies on
     * the next launch.
     */
    @Override
    public void onComplete() {
        window.quit();
    }
}
