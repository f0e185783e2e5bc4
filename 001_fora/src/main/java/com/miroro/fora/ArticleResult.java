package com.miroro.fora;

/**
 * One formatted article: its headword, the id of its element on the page, its html, the
 * dictionary it came from, and for the popup its plain text.
 */
public class ArticleResult {
    public String word;
    public String id;
    public String html;
    public long dictId;
    public String dictName;
    public String displayText;

    public ArticleResult(String word, String id, String html, long dictId, String dictName) {
        this.word = word;
        this.id = id;
        this.html = html;
        this.dictId = dictId;
        this.dictName = dictName;
    }
}
