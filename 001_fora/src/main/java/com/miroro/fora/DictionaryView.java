/*
 * Receives posted tasks, progress visibility changes, titled search result arrays and the id of a
 * removed dictionary.
 */
package com.miroro.fora;

public interface DictionaryView {

    void postTask(long taskId, Runnable runnable);

    void setProgress(int progressId, int visibility);

    void onSearchResults(String title, String[] searchResults, String[] details, String[] extras);

    void onRemoved(long id);

}
