/*
 * Holds the values offered for editing and, when run, asks the manager for edited options on the
 * file. A non-null answer is not applied here; it is queued through enqueueTask as a
 * PropsEditApply, so the save runs as a separate queued task.
 */
package com.miroro.fora;

import java.io.File;

class PropsEditWorker implements Runnable {
    final File file;
    final String title;
    final String subtitle;
    final String sourceLocale;
    final String targetLocale;
    final LocalDictionary dictionary;
    final PropsEditTask parent;

    PropsEditWorker (PropsEditTask parent,File file,String title,String subtitle,String sourceLocale,String targetLocale,
                     LocalDictionary dictionary) {
        this.parent = parent;
        this.file = file;
        this.title = title;
        this.subtitle = subtitle;
        this.sourceLocale = sourceLocale;
        this.targetLocale = targetLocale;
        this.dictionary = dictionary;

    }

    /**
     * A null result from requestIndex cancels the edit, so nothing changes and done never runs.
     */
    public void run () {
        EditOptions opt = parent.store.requestIndex (file,false,title,subtitle,sourceLocale,targetLocale,true);
        if (opt != null) {
            parent.store.enqueueTask (new PropsEditApply (this,opt));
        }
    }
}
