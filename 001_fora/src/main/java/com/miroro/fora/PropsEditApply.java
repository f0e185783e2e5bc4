/*
 * Applies edited options to a local dictionary. It keeps a one-time backup of the properties file,
 * copies the name, description and both locales from the result, and saves with an edit note. The
 * parent's done callback runs only when saving succeeds.
 */
package com.miroro.fora;

import java.io.File;

class PropsEditApply implements Runnable {
    final PropsEditWorker task;
    final EditOptions result;

    PropsEditApply (PropsEditWorker task,EditOptions result) {
        this.task = task;
        this.result = result;
    }

    public void run () {
        File target = DictionaryBase.backupOf (task.file);
        if (!target.isFile ()) {
            FileUtils.copyFile (task.file,target);
        }
        task.dictionary.name = result.name;
        task.dictionary.description = result.description;
        task.dictionary.sourceLocale = result.indexLocale;
        task.dictionary.targetLocale = result.contentsLocale;
        String msg = "Edited on " + ForaUtils.formatDate (System.currentTimeMillis ());
        if (FileUtils.saveDictionary (task.dictionary.toProperties (),task.file,msg))
            if (task.parent.done != null) {
                task.parent.done.run ();
            }
    }
}
