/*
 * Single-method listener that is given an int progress value.
 */
package com.miroro.fora;

public interface CacheClearListener {

    void onProgress(int progress);

}
