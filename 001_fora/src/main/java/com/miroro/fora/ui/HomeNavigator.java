/*
 * Moves focus to the window's input when the requested page is exactly "home". Any other page,
 * including null, does nothing.
 */
package com.miroro.fora.ui;

class HomeNavigator implements Runnable {
    final String page;
    final FXAppWindow window;
    HomeNavigator(FXAppWindow window, String page) {
        this.window = window;
        this.page = page;
    }
    @Override
    public void run() {
        if("home".equals(page)) {
            window.focusInput();
        }
    }
}
