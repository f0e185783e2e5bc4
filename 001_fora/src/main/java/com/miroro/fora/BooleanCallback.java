/*
 * Callback interface that returns a single yes-or-no result to its caller.
 */
package com.miroro.fora;

public interface BooleanCallback {
    void onResult(boolean result);
}
