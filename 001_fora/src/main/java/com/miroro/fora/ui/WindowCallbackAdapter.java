package com.miroro.fora.ui;

import com.miroro.fora.ActionCallback;

class WindowCallbackAdapter implements ActionCallback {
    final FXAppWindow window;
    WindowCallbackAdapter(FXAppWindow window) {
        this.window = window;
    }

    /**
     * When the action completes, asks the controller for version info and ignores any result.
     */
    @Override
    public void onComplete() {
        window.controller.getVersionInfo();
    }
}
