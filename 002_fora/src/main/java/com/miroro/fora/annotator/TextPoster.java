package com.miroro.fora.annotator;

/**
 * Call back to the parent view: a panel posts the word the user picked in its text.
 */
public interface TextPoster {

    /**
     * @param text the picked word or selection.
     */
    void post(String text);
}
