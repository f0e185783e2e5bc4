package com.miroro.fora;

import java.util.Locale;

/**
 * Every field starts non-null: English for both locales, UTF-8 and an empty description.
 */
public class EditOptions {
    public String name = "A Dictionary";
    public Locale indexLocale;
    public Locale contentsLocale;
    public String encoding;
    public String description;

    public EditOptions() {
        this.indexLocale = Locale.ENGLISH;
        this.contentsLocale = Locale.ENGLISH;
        this.encoding = "UTF-8";
        this.description = "";
    }
}
