package com.miroro.fora;

import java.util.ArrayList;

class RebuildIndexRunnable implements Runnable {

    private Runnable beforeTask, afterTask;
    final DictionaryManager owner;

    RebuildIndexRunnable(DictionaryManager owner, Runnable runnableB, Runnable runnableA) {
        this.owner = owner;
        this.beforeTask = runnableB;
        this.afterTask = runnableA;
    }

    /**
     * Order matters: dictionaries close and index files go before rescanning, so scans see no
     * stale state.
     */
    @Override
    public void run() {
        try {
            if (this.beforeTask != null)
                this.beforeTask.run();
            this.owner.closeDictionaries();
            this.owner.deleteIndexFiles();
            int removeCount = 0;
            DictionaryProfile[] profiles = this.owner.getProfiles();
            // Ids are collected first and removed afterwards, since removing alters dictIds during
            // iteration.
            for (DictionaryProfile profile : profiles) {
                ArrayList<Long> toRemove = new ArrayList<>();
                for (long id : profile.dictIds) {
                    if (this.owner.findDictionary(id) == null) {
                        toRemove.add(id);
                    }
                }
                for (Long id : toRemove) {
                    profile.removeDictionary(id);
                    removeCount++;
                }
            }
            if (removeCount != 0)
                this.owner.saveProfiles();
            this.owner.scanDictionaries();
            this.owner.scanDirectory(this.owner.getRootDir());
            // ready is set under the owner's lock and only when every step succeeds.
            synchronized (this.owner.lock) {
                this.owner.ready = true;
            }
        } catch (Exception e) {
            DictionaryUtils.log(e);
        }
        // Runs even after a failure, so callers always get notified.
        if (this.afterTask != null)
            this.afterTask.run();
    }
}
