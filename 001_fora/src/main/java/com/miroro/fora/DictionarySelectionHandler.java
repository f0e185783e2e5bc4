package com.miroro.fora;

/**
 * Selects the chosen available dictionary; refreshList runs even on cancel.
 */
class DictionarySelectionHandler implements SelectionCallback {

    final DictionaryController frame;

    DictionarySelectionHandler(DictionaryController frame) {
        this.frame = frame;
    }

    @Override
    public void onSelect(int index) {
        if (index != -1) {
            frame.scheduler.selectDictionary(frame.profile.keyIds[index], true, false, frame.pageCallback);
        }
        frame.scheduler.refreshList();
    }
}
