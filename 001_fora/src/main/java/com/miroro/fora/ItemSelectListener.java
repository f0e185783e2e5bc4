/*
 * Handles a list selection. Index -1 is ignored. Any other index below REPOSITORIES.length starts
 * downloading that repository's url with a ToggleListener. Larger indices show the repository view
 * instead.
 */
package com.miroro.fora;

class ItemSelectListener implements SelectionCallback{
    final DictionaryController owner;

    ItemSelectListener(DictionaryController dictionaryController){
        this.owner=dictionaryController;
    }

    @Override
    public void onSelect(int index) {
        if (index != -1){
            if (index < DictionaryController.REPOSITORIES.length){
                RepositoryInfo repository = DictionaryController.REPOSITORIES[index];
                ToggleListener listener = new ToggleListener(this, repository);
                owner.startRepositoryDownload(listener, repository.url, repository.label);
            }else {
                this.owner.showRepository();
            }

        }
    }
}
