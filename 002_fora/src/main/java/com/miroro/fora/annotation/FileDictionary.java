package com.miroro.fora.annotation;

import com.miroro.fora.app.DbReader;
import com.miroro.fora.app.FileDbReader;
import com.miroro.fora.dictformat.DictFormat;
import com.miroro.fora.dictformat.PlainFormat;
import com.miroro.fora.dictformat.StarDictFormat;
import com.miroro.fora.dictformat.XdxfFormat;
import com.miroro.fora.ui.DictionaryInfo;

import java.io.File;

/**
 * Dictionaries are controlled through this reference. There is an index and a format renderer for each one. 
 */
public final class FileDictionary implements DictIndex {
    private File file;
    private DictionaryInfo info;
    private DictFormat renderer;
    private DbReader index;
    private boolean indexed = false; // true when the index was already loaded

    /**
     * Opens a dictionary file with the renderer for its format and its word index.
     * The index is refreshed when it is not loaded.
     * @param dictionary dictionary file
     * @param i information about the dictionary
     */
    public FileDictionary(File dictionary, DictionaryInfo i) {
        file = dictionary;
        info = i;
        // The checksum field selects the renderer: exactly "Plain"; anything starting with
        // "StarDict" (passed whole to that renderer); and XDXF for every other value.
        String cs = i.checksum;
        if (cs.equals("Plain")) {
            renderer = new PlainFormat();
        } else if (cs.startsWith("StarDict")) {
            renderer = new StarDictFormat(cs);
        } else {
            renderer = new XdxfFormat();
        }
        index = new FileDbReader(file, info.toInfo());
        // indexed holds whether open() succeeded. If the index was not loaded here, it is closed
        // again and query() finds nothing for this instance.
        indexed = index.open();
        if (!indexed)
            index.close();
    }

    /**
     * Provides string representation of dictionary file name
     * @return composite file name
     */
    @Override
    public final String toString() {
        return info.toString();
    }

    @Override
    public final DictionaryInfo getInfo() {
        return info;
    }

    @Override
    public final DictFormat getFormat() {
        return renderer;
    }

    /**
     * Generates a hash of the dictionary file and its information.
     * @return the hash value
     */
    @Override
    public final long hash() {
        return computeHash(file, info);
    }

    /**
     * Returns the associated dictionary word index
     * @return dictionary word index
     */
    @Override
    public final DbReader getIndex() {
        return index;
    }

    /**
     * Looks up the candidate words of a request in order, if the index is loaded,
     * and keeps the definitions of the first one found.
     * @param request for template
     * @return entry with the index of the matched candidate, or -1 when none matched
     */
    @Override
    public final DictionaryEntry query(NavigationRequest request) {
        String[] definitions = new String[0];
        int rank = -1;
        String[] candidates = request.candidates;
        boolean data = false;
        if (request.candidates.length == 0)
            data = true;
        // With no candidates, or no loaded index, the entry keeps rank -1 and no definitions.
        if (!data && indexed) {
            for (int i = 0; i < candidates.length; i++) {
                String[] results = index.getValues(candidates[i]);
                if (results != null) {
                    definitions = results;
                    // Candidates are tried in order, so the earliest one with results wins. rank
                    // is its position, which Dictionary uses to look up its score. Setting i ends
                    // the loop.
                    rank = i;
                    i = candidates.length;
                }
            }
        }
        return new DictionaryEntry(request, rank, this, definitions);
    }

    @Override
    public final void close() {
        if (index != null)
            index.close();
    }

    /**
     * Generates a hash that identifies a dictionary file with its information.
     * @param file dictionary file
     * @param context dictionary information
     * @return a hash value
     */
    public static long computeHash(File file, DictionaryInfo context) {
        // File.hashCode depends on the abstract path name, so the same file reached by a different
        // path gives a different hash.
        return file.hashCode() + context.contentHash();
    }
}
