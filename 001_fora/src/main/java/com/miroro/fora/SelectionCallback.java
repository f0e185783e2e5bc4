/*
 * Receives the index chosen in a list; every handler shown here treats -1 as no choice.
 */
package com.miroro.fora;

public interface SelectionCallback {

    void onSelect(int n);
}
