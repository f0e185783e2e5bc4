/*
 * Holds one entry's seven fields and converts them to and from a single tab-separated line. Each
 * field is stored as its UTF-8 bytes passed through TextCodec.encode with argument 3, and
 * deserialize reverses this in the same field order. matches tests a whole input against the
 * stored regex, which is set only together with category.
 */
package com.miroro.fora;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class WordEntry {

    private String title;
    private char[] keyChars;
    private String subtitle;
    private String category;
    private String regex;
    private char separator;
    private boolean flag;



    public WordEntry() {
        title = "";
        keyChars = new char[0];
        subtitle = "";
        category = "";
        regex = "";
        separator = '\0';
        flag = false;
    }

    /**
     * Starts from the same defaults as the no-argument constructor. If UTF-8 decoding throws
     * UnsupportedEncodingException, those defaults remain.
     */
    public WordEntry(final String s) {
        title = "";
        keyChars = new char[0];
        subtitle = "";
        category = "";
        regex = "";
        separator = '\0';
        flag = false;
        this.deserialize(s);
    }

    public String serialize() {
        try {
            // This array's order defines the line layout and must match the indexes in
            // deserialize. separator always becomes a one-character string, and flag becomes 'YES'
            // or an empty string.
            final String[] array = { title, new String(keyChars), subtitle, category, regex, new String(new char[] { separator }), (flag ? "YES" : "") };
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; ++i) {
                sb.append(TextCodec.encode(array[i].getBytes("UTF-8"), 3));
                if (i != array.length - 1) {
                    sb.append("\t");
                }
            }
            return sb.toString();
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void deserialize(final String s) {
        try {
            // Expects at least seven tab-separated fields. With fewer, an index below throws
            // ArrayIndexOutOfBoundsException.
            final String[] split = s.split("\t");
            for (int i = 0; i < split.length; ++i) {
                split[i] = new String(TextCodec.decode(split[i], 3), "UTF-8");
            }
            title = split[0];
            keyChars = split[1].toCharArray();
            subtitle = split[2];
            category = split[3];
            regex = split[4];
            // Takes the first character of the decoded field, and charAt throws if that field is
            // empty.
            separator = split[5].charAt(0);
            // Any value other than exactly 'YES' reads as false.
            flag = "YES".equals(split[6]);
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    public boolean matches(final CharSequence charSequence) {
        // Wraps regex in '^' and '$' and compiles it on every call. Invalid syntax throws
        // PatternSyntaxException.
        return Pattern.compile("^" + regex + "$").matcher(charSequence).matches();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public char[] getKeyChars() {
        // Returns the stored array itself, so a caller's changes to it change this entry.
        return keyChars;
    }

    public void setKeyChars(final char[] keyChars) {
        this.keyChars = keyChars;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategoryAndRegex(final String category, final String regex) {
        this.category = category;
        this.regex = regex;
    }

    public char getSeparator() {
        return separator;
    }

    public void setSeparator(final char separator) {
        this.separator = separator;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(final boolean flag) {
        this.flag = flag;
    }
}
