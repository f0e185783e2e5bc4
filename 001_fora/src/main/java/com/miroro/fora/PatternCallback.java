package com.miroro.fora;

/**
 * Receives a pattern search: its cancel action, progress, error or results.
 */
public interface PatternCallback {
    void onSchedule(long id, Runnable cancel, String dictionaryName);
    void onProgress(int percent);
    void onError(long id, String error);
    void onResults(long id, String[] results);
}
