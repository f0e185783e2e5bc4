package com.miroro.fora.annotation;

import com.miroro.fora.app.AppController;
import com.miroro.fora.lists.Entry;
import com.miroro.fora.settings.AppSettings;
import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Useful file manipulation functions. 
 */
public final class FileStore {
    public AppSettings context;
    public AppController store;

    /**
     * Each instance gets its own AppController built from the same settings.
     */
    public FileStore(AppSettings parent) {
        context = parent;
        store = new AppController(parent);
    }

    /**
     * Extracts distinct words of more than one character from a query.
     * Returns the input itself when it is a URL or when it holds four or more such words.
     * @param content is a problem query string
     * @return extracted search terms
     */
    public static String[] extractKeywords(String content) {
        // Any string that java.net.URL accepts is returned whole. An empty string is not a URL and
        // falls through to yield an empty array.
        try { // do not search URLs
            @SuppressWarnings("unused")
            URL url = new URL(content);
            return new String[]{content};
        } catch (MalformedURLException ignore) {
        }
        String[] vstrMatches = new String[4];
        int i = 0;
        // \w also matches digits and underscores, so "mp3" and "a_b" count as words.
        Pattern wordFinder = Pattern.compile("[\\w]+");
        Matcher matcher = wordFinder.matcher(content);
        while (matcher.find()) {
            String match = matcher.group().trim();
            if (match.length() > 1) {
                int updatePosn = -1; // index of an earlier equal match
                // Duplicates are found by exact, case-sensitive comparison.
                for (int k = 0; k < i; k++) {
                    if (vstrMatches[k].equals(match))
                        updatePosn = k;
                }
                if (updatePosn == -1)
                    vstrMatches[i++] = match;
            }
            // Four distinct words mark a phrase, which is returned whole rather than split. "the
            // cat and dog" returns itself; "the cat" returns two words.
            if (i == 4)
                return new String[]{content};
        }
        return Arrays.copyOf(vstrMatches, i);
    }

    public FileStore() {
    }

    /**
     * Reads the non-empty lines of a file
     * @param file text file
     * @return an array of lines, or null if the file is not found
     */
    public static String[] readLines(File file) {
        Vector<String> vec = new Vector<>();
        try {
            Scanner scanner = new Scanner(file, "UTF-8");
            String line;
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();
                // Dropping empty lines shifts any pairing that readPairs builds on top of this.
                if (!line.isEmpty()) // skip empty lines
                    vec.add(line);
            }
        } catch (FileNotFoundException e) {
            SettingsStore.logStackTrace(e);
            return null;
        }
        String[] strarray = new String[vec.size()];
        return vec.toArray(strarray);
    }

    /**
     * Reads pairs of lines from a file as entries.
     * @param file text file
     * @return an array of Entries, or null if the file cannot be read or has an odd number of lines
     */
    public static Entry[] readPairs(File file) {
        String[] lines = readLines(file);
        // Lines pair as (0,1), (2,3) and so on. An odd count gives null, not a partial result.
        if (lines == null || lines.length % 2 != 0)
            return null;
        Entry[] entries = new Entry[lines.length / 2];
        for (int i = 0; i < lines.length / 2; i++)
            entries[i] = new Entry(lines[i << 1], lines[(i << 1) + 1]);
        return entries;
    }

    /**
     * Rewrites a whole file with the given non-empty lines.
     * @param file text file
     * @param lines a series of lines to write
     * @return true only if successful
     */
    public static boolean writeLines(File file, String[] lines) {
        boolean status = false;
        OutputStreamWriter writer = null;
        try {
            // false truncates an existing file rather than appending to it.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            if (lines.length != 0)
                for (String line : lines) {
                    // Empty lines are skipped, matching readLines, which drops them on reading.
                    if (!line.isEmpty()) {
                        writer.write(line);
                        writer.write("\n");
                    }
                }
            status = true;
        } catch (IOException ioe1) {
            SettingsStore.logStackTrace(ioe1);
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException ioe2) {
                SettingsStore.logStackTrace(ioe2);
            }
        }
        return status;
    }
}
