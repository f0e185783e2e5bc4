package com.miroro.fora.annotation;

import com.miroro.fora.browser.AppContext;
import com.miroro.fora.dictformat.DictFormat;
import com.miroro.fora.util.TextUtil;

import java.io.StringReader;
import java.util.Scanner;
import java.util.Vector;

/**
 * Creates a printable text or HTML definition from the loaded dictionaries.
 */
public final class ResultFormatter {
    private AppContext session;
    public String[] suggestions;

    public ResultFormatter(AppContext parent) {
        session = parent;
    }

    /**
     * Produces a combined text or HTML string with the first definition found
     * for the whole query and for each keyword extracted from it.
     * @param word query string
     * @param html true if HTML formatting is used
     * @return definitions separated by a separator line or a line break, or a "Not Found." message
     */
    public final String format(String word, boolean html) {
        String sep = "\n=====\n";
        if (html) {
            sep = "<br>";
        }
        String defs = "";
        String def;
        int e = 0;
        int ndefs = session.tabStore.store.activeIndexes.length;
        // Only the first dictionary with a definition is used for each term.
        int maxdefs = 1;
        String normalized = TextUtil.normalize(word);
        // first the whole query, then each keyword extracted from it
        for (int i = 0; i < ndefs; i++) {
            if (e < maxdefs) {
                if ((def = formatWithEntry(i, normalized, html)) != null) {
                    defs += def + sep;
                    e++;
                }
            }
        }
        // Keywords come from the raw query, not the normalized one. A keyword equal to the
        // normalized query is skipped so its definition is not repeated.
        String[] encarta = FileStore.extractKeywords(word);
        // e is 0 or 1 here. If the whole query matched, a lone keyword is not looked up; if it did
        // not, even one keyword is tried.
        if (encarta.length > e) {
            for (String encart : encarta) {
                if (!encart.equals(normalized)) {
                    // e is reset so each keyword gets its own one-dictionary limit.
                    e = 0;
                    for (int i = 0; i < ndefs; i++) {
                        if (e < maxdefs) {
                            if ((def = formatWithEntry(i, encart, html)) != null) {
                                defs += def + sep;
                                e++;
                            }
                        }
                    }
                }
            }
        }
        if (defs.isEmpty()) { // did not find definitions
            return word + (html ? ": " + "<br>" : ": " + "\n") + "Not Found.";
        }
        return TextUtil.stripTrailing(defs, sep).trim();
    }

    /*
     * Formats the definition of a word in one dictionary, or returns null when it has none.
     */
    private String formatWithEntry(int i, String word, boolean html) {
        DictIndex defdict = session.tabStore.store.activeIndexes[i];
        DictFormat render = defdict.getFormat();
        // A new request is built for each dictionary; rank -1 means no candidate matched there.
        DictionaryEntry deft = defdict.query(new NavigationRequest(session.settings, word, false));
        String defi = null;
        if (deft.rank != -1) {
            defi = (html ? render.toHtml(deft.definitions, defdict.getIndex()) : render.toPlainText(deft.definitions, defdict.getIndex()));
        }
        return defi;
    }

    static String[] splitLines(String str) {
        Vector<String> vec = new Vector<>();
        Scanner scanner = new Scanner(new StringReader(str));
        while (scanner.hasNextLine()) {
            vec.add(scanner.nextLine());
        }
        String[] lines = new String[vec.size()];
        return vec.toArray(lines);
    }

    static String[] splitWords(String str) {
        Vector<String> vec = new Vector<>();
        Scanner scanner = new Scanner(new StringReader(str));
        // Splits on runs of whitespace; empty input gives an empty array.
        while (scanner.hasNext()) {
            vec.add(scanner.next());
        }
        String[] lines = new String[vec.size()];
        return vec.toArray(lines);
    }
}
