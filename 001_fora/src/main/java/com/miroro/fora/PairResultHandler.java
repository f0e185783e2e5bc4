package com.miroro.fora;

/**
 * Single-method handler that is given a String array together with a long id array.
 */
public interface PairResultHandler {

    void onPairResults(String[] strings, long[] ids);

}
