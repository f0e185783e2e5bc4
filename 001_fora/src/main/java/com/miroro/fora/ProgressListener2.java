package com.miroro.fora;

/**
 * Receives a single progress value.
 */
public interface ProgressListener2 {

    void onProgress(int progress);

}
