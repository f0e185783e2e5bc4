package com.miroro.fora;

import java.util.Locale;

/**
 * Every field starts non-null: English for both locales, UTF-8 and an empty note.
 */
public class EditOptions {
    public String name = "A Dictionary";
    public Locale sourceLocale;
    public Locale targetLocale;
    public String charset;
    public String note;

    public EditOptions() {
        this.sourceLocale = Locale.ENGLISH;
        this.targetLocale = Locale.ENGLISH;
        this.charset = "UTF-8";
        this.note = "";
    }
}
