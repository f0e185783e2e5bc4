package com.miroro.fora;

/**
 * Single-method listener that is given a String array together with a long id array.
 */
public interface PairResultListener {

    void onResults(String[] strings, long[] ids);

}
