/*
 * Article formatter named "DICT" that escapes each line and joins the lines, ignoring the word.
 */
package com.miroro.fora;

public class LinkFormat extends ArticleFormatter {
    public LinkFormat(){
    }

    @Override
    public String getName() {
        return "DICT";
    }

    @Override
    public String format(String word, String[] lines){
        return joinLines(escapeEach(lines));
    }
}
