package com.miroro.fora;

/**
 * Single-method listener that is handed a status String.
 */
public interface StatusListener {

    void onStatus(String status);

}
