/*
 * Writes the stage's current bounds to the bounds file and refreshes the page, but only when this
 * task belongs to the newest bounds change.
 */
package com.miroro.fora.ui;

import com.miroro.fora.DictionaryFile;
import com.miroro.fora.FileUtils;

class BoundsSaveTask implements Runnable {
    BoundsSaveTask(BoundsChangeListener owner, long stamp) {
        this.owner = owner;
        this.stamp = stamp;
    }

    public void run() {
        // Example: changes at 0 ms and 300 ms create two tasks. The first runs at 1000 ms, sees
        // the second id and does nothing. The second saves at 1300 ms.
        if(owner.window.boundsVersion == stamp) {
            DictionaryFile dictionary = new DictionaryFile();
            WindowBounds bounds = new WindowBounds();
            // Coordinates and sizes are truncated to ints, so 120.7 is stored as 120.
            bounds.left = ((int)owner.stage.getX());
            bounds.top = ((int)owner.stage.getY());
            bounds.width = ((int)owner.stage.getWidth());
            bounds.height = ((int)owner.stage.getHeight());
            bounds.writeTo(dictionary);
            FileUtils.saveDictionary(dictionary, owner.window.getBoundsFile(), String.valueOf(System.currentTimeMillis()));
            owner.window.controller.refreshPage();
        }
    }

    final long stamp;
    final BoundsChangeListener owner;
}
