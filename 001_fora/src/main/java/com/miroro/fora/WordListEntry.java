/*
 * Holds one named, timestamped word list whose rows are arrays of column strings, and builds a
 * deduplicated set of lowercase lookup keys from several such lists. Equality and hashing cover
 * all four fields: timestamp, name, plain-text flag and rows.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A word list entry holding rows of string columns.
 */

public class WordListEntry {
    public final long timestamp;
    public final String name;
    public final boolean plainText;
    /**
     * Each element is a String[] of columns; both buildLookupKeys and equals rely on that element
     * type.
     */
    public final ArrayList rows;

    public WordListEntry (long timestamp,String name,boolean plainText,ArrayList rows) {
        this.timestamp = timestamp;
        this.name = name;
        this.plainText = plainText;
        this.rows = rows;
    }

    /**
     * Return a unique array of lower-cased key strings, each also in
     * normalized form, for the given entries. Plain text entries add
     * every column on its own; other entries add each row with its
     * columns joined by tabs.
     */

    public static String[] buildLookupKeys (ArrayList entries) {
        // The set removes duplicates across all entries, and also collapses a key with its
        // normalized form when the two are equal.
        HashSet hashSet = new HashSet ();
        String fullText = null;
        for (Iterator ii = entries.iterator ();ii.hasNext ();) {
            WordListEntry entry = (WordListEntry) ii.next ();
            if (entry.plainText) {
                for (Iterator jj = entry.rows.iterator ();jj.hasNext ();) {
                    String[] linePieces = (String[]) jj.next ();
                    for (int aa = 0; aa < linePieces.length; aa++) {
                        // Lowercasing uses the default locale, because no locale is passed.
                        fullText = linePieces[aa].toLowerCase ();
                        hashSet.add (fullText);
                        hashSet.add (Normalizer.normalize (fullText));
                    }
                }
            } else {
                for (Iterator jj = entry.rows.iterator ();jj.hasNext ();) {
                    String[] linePieces = (String[]) jj.next ();
                    StringBuilder sb = new StringBuilder ();
                    for (int aa = 0; aa < linePieces.length; aa++) {
                        sb.append (linePieces[aa]);
                        // Tabs go only between columns; for example, {"Haus","house"} becomes
                        // "haus\thouse" after lowercasing.
                        if (aa != linePieces.length - 1) {
                            sb.append ("\t");
                        }
                    }
                    fullText = sb.toString ().toLowerCase ();
                    hashSet.add (fullText);
                    hashSet.add (Normalizer.normalize (fullText));
                }
            }
        }
        String[] keyArray = new String[hashSet.size ()];
        // The order of the returned keys follows HashSet iteration and carries no meaning.
        return (String[]) hashSet.toArray (keyArray);
    }

    public boolean equals (Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass () != o.getClass ()) {
            return false;
        } else {
            WordListEntry that = (WordListEntry) o;
            // Rows are compared with ArrayList.equals, which checks each String[] element by
            // reference, so rows with equal text in separate arrays do not match.
            return (plainText == that.plainText) && (timestamp == that.timestamp) &&
                   (rows != null ? rows.equals (that.rows) : (that.rows == null)) &&
                   (name != null ? name.equals (that.name) : (that.name == null));
        }
    }

    public int hashCode () {
        int result;
        // Folds the 64-bit timestamp into 32 bits by XORing its two halves, the same way
        // Long.hashCode does.
        result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (name != null ? name.hashCode () : 0);
        result = 31 * result + (plainText ? 1 : 0);
        result = 31 * result + (rows != null ? rows.hashCode () : 0);
        return result;
    }
}
