package com.miroro.fora;

/**
 * Told when the dictionary list has been rescanned and published.
 */
public interface RefreshCallback {
    void onRefresh();
}
