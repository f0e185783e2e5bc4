package com.miroro.fora;

/**
 * Single-method listener that is handed a String of text.
 */
public interface TextListener {

    void onText(String text);

}
