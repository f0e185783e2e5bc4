/*
 * Receives named task posts, messages tagged with an int id and word arrays for an id.
 */
package com.miroro.fora;

public interface MessageSink {

    void postNamedTask(long taskId, Runnable task, String result);

    void onMessage(int messageId, String message);

    void onWordsUpdated(long id, String[] results);

}
