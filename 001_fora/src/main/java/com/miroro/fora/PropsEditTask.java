/*
 * Starts editing a local dictionary's properties by reading its current name, description and
 * locale language codes and handing them to a PropsEditWorker on a new named thread. Nothing
 * happens when the id is unknown, the dictionary is not local, or it has no options file. The done
 * runnable is kept for PropsEditApply to call after a successful save.
 */
package com.miroro.fora;

import java.io.File;

class PropsEditTask implements Runnable {
    final DictionaryManager store;
    final long dictionaryId;
    final Runnable done;

    PropsEditTask (DictionaryManager store,long l,Runnable runnable) {
        this.store = store;
        this.dictionaryId = l;
        this.done = runnable;
    }

    public void run () {
        Dictionary dictionary = store.findDictionary (dictionaryId);
        if ((dictionary != null) && (dictionary instanceof LocalDictionary)) {
            LocalDictionary localDictionary = (LocalDictionary) dictionary;
            File file = localDictionary.getOptions ().getFile ();
            if (file != null) {
                String name = localDictionary.name;
                String description = localDictionary.description;
                String sourceLanguage = localDictionary.sourceLocale.getLanguage ();
                String targetLanguage = localDictionary.targetLocale.getLanguage ();
                ForaUtils.startThread (
                    new PropsEditWorker (this,file,name,description,sourceLanguage,targetLanguage,localDictionary),
                                        "props-edit: " + dictionaryId);
            }
        }
    }
}
