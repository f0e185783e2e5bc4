package com.miroro.fora;

/**
 * Receives the estimated time of an upgrade, or -1 and -1 when it cannot be estimated.
 */
public interface DurationCallback {
    void onDuration(int minutes, int seconds);
}
