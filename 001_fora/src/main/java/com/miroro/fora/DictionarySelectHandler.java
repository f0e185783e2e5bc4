/*
 * Handles the choice of a dictionary to send. Index -1 is ignored; any other index picks an id
 * from headwordIds, and the path for that id is requested with FileChosenHandler as the receiver.
 */
package com.miroro.fora;

class DictionarySelectHandler implements SelectionCallback {

    final String key;
    final DictionarySender context;

    DictionarySelectHandler(DictionarySender context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onSelect(int index) {
        if (index != -1) {
            final long id = context.owner.screen.profile.headwordIds[index];
            context.owner.screen.scheduler.requestPath(new FileChosenHandler(this), id);
        }
    }
}
