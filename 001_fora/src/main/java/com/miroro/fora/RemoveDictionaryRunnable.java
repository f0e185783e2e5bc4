package com.miroro.fora;

class RemoveDictionaryRunnable implements Runnable {

    final DictionaryManager owner;
    final long dictId;
    final String dictName;
    final Runnable callback;

    RemoveDictionaryRunnable(DictionaryManager owner, long id, String name, Runnable callback) {
        this.owner = owner;
        this.dictId = id;
        this.dictName = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Removal runs before finishRemoval, and the callback runs only after both.
        DictionaryManager.removeDictionaryEntry(this.owner, this.dictId, this.dictName);
        this.owner.finishRemoval();
        if (this.callback != null)
            this.callback.run();
    }
}
