/*
 * Value record for a dictionary (display name, path and date), with shared comparators for sorting
 * by date or by name and a helper that builds list lines.
 */
package com.miroro.fora;

import java.util.Comparator;

public class DictionaryInfo {
    public static Comparator byDate = new DateDescComparator();
    public static Comparator byName = new NameComparator();
    public long date;
    public String name;
    public String path;

    public DictionaryInfo(DictionaryInfo dictInfo) {
        // Copy constructor: the three fields are copied, and the strings are shared by reference.
        this(dictInfo.name, dictInfo.path, dictInfo.date);
    }

    public DictionaryInfo(String title, String path, long date) {
        name = title;
        this.path = path;
        this.date = date;
    }

    /**
     * One display line per entry; the date field goes through formatDate.
     */
    public static String[] toDisplayStrings(DictionaryInfo[] dicts) {
        String[] lines = new String[dicts.length];
        for (int i = 0; i < lines.length; i++) {
            DictionaryInfo d = dicts[i];
            // Each line is the formatted date, then a comma and space, then the name.
            lines[i] = ForaUtils.formatDate(d.date) + ", " + d.name;
        }
        return lines;
    }
}
