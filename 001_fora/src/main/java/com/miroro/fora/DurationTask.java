/*
 * Derives a minutes-and-seconds figure from the byte length of a local dictionary's parent folder
 * file and reports it. Both values stay -1 when the dictionary is missing, is not local, or has no
 * folder.
 */
package com.miroro.fora;

import java.io.File;

class DurationTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final DurationCallback callback;

    DurationTask (DictionaryManager store,long dictionaryId,DurationCallback callback) {
        this.store = store;
        this.dictionaryId = dictionaryId;
        this.callback = callback;
    }

    public void run () {
        int minutes = -1;
        int seconds = -1;
        Dictionary dictionary = store.findDictionary (dictionaryId);
        if ((dictionary != null) && (dictionary instanceof LocalDictionary)) {
            File file = ((LocalDictionary) dictionary).getParentFolder ();
            if (file != null) {
                // Example: 192000 bytes / 1600 = 120 seconds, which gives 2 minutes and 0 seconds.
                long totalSeconds = (file.length () / (16 * 100));
                minutes = (int) (totalSeconds / 60);
                seconds = (int) (totalSeconds % 60);
            }
        }
        callback.onDuration (minutes,seconds);
    }
}
