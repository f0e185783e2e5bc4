/*
 * Sets the result list's preferred width to 28 percent of the window stage's width when the
 * sidebar is shown, and to zero when it is hidden.
 */
package com.miroro.fora.ui;

class SidebarResizer implements Runnable {
    final FXAppWindow window;
    final boolean sidebarVisible;
    SidebarResizer(FXAppWindow window, boolean sidebarVisible) {
        this.window = window;
        this.sidebarVisible = sidebarVisible;
    }

    @Override
    public void run() {
        // For example, a stage 1000 wide gives a preferred width of 280.
        double prefWidth = sidebarVisible ? window.stage.widthProperty().doubleValue() * 28.0 / 100.0 : 0.0;
        window.resultList.setPrefWidth(prefWidth);
    }
}
