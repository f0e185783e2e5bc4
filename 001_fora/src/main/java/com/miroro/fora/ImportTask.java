/*
 * Run by the existence check with the import path. For a file, it loads a local dictionary and
 * hands the dictionary's id to the scheduler with a result handler that finishes the import.
 * Otherwise it reports success and finishes at once.
 */
package com.miroro.fora;

class ImportTask implements Runnable {
    final ImportHandler handler;
    final String path;

    ImportTask(ImportHandler importHandler, String str) {
        handler = importHandler;
        path = str;
    }

    @Override
    public void run() {
        if (handler.fromFile) {
            LocalDictionary dictionary = new LocalDictionary(new DictionaryIndex(path));
            dictionary.loadFromFile();
            long gen = dictionary.getId();
            handler.controller.scheduler.upgradeMatching(gen, new ImportResultHandler(this, gen));
            return;
        }
        handler.controller.hideProgress();
        handler.controller.runOnUi(new LocalImportDoneTask(this));
        handler.finish();
    }
}
