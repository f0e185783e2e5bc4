/*
 * On refresh, posts a RefreshTask to the UI thread so that the dictionary reload runs there.
 */
package com.miroro.fora;

class RefreshHandler implements RefreshCallback {

    final MainMenuListener window;

    RefreshHandler(MainMenuListener window) {
        this.window = window;
    }

    @Override
    public void onRefresh() {
        window.screen.runOnUi(new RefreshTask(this));
    }
}
