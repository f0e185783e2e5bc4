package com.miroro.fora;

/**
 * Receives posted tasks with an id, arrays of names and single ids.
 */
public interface TaskDispatcher {

    void postTask(long taskId, Runnable task);

    void onNames(String[] names);

    void onId(long id);

}
