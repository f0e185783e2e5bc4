/*
 * Calls the owner's renameProfile with the stored id and name, then the owner's notifyChanged, and
 * then runs the optional callback. A null callback is simply skipped, and every value comes from
 * the constructor.
 */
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
        // The rename runs before notifyChanged, and the callback runs only after both.
        this.owner.renameProfile(this.dictId, this.dictName);
        this.owner.notifyChanged();
        if (this.callback != null)
            this.callback.run();
    }
}
