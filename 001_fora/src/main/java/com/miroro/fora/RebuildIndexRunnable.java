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
     * Order matters: the dictionaries are scanned before the profiles drop ids that no longer
     * resolve, and the state is published only after that.
     */
    @Override
    public void run() {
        try {
            if (this.beforeTask != null)
                this.beforeTask.run();
            this.owner.reloadDictionaries();
            this.owner.startCacheTrimmer();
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
            this.owner.publishState();
            this.owner.onSettingsLoaded(this.owner.loadSettings());
            // running is set under the owner's state lock and only when every step succeeds.
            synchronized (this.owner.stateLock) {
                this.owner.running = true;
            }
        } catch (Exception e) {
            DictionaryUtils.log(e);
        }
        // Runs even after a failure, so callers always get notified.
        if (this.afterTask != null)
            this.afterTask.run();
    }
}
