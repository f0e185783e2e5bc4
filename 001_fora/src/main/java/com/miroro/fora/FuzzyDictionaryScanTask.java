/*
 * Runs a fuzzy word search over one dictionary file in chunks, collecting hits into five lists,
 * then merges, sorts and reports them. Before scanning, it registers a FuzzySearchCleanup with the
 * sink under the search id. Each loop pass checks, under pendingLock, that the id is still in
 * pendingIds, so removing the id stops the scan between chunks. The finally block closes the file,
 * delivers whatever was gathered and drops the id from pendingIds.
 */
package com.miroro.fora;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

class FuzzyDictionaryScanTask implements Runnable {
    final DictionaryManager store;
    final FuzzyQuery request;
    final MessageSink callback;
    final long searchId;

    FuzzyDictionaryScanTask (DictionaryManager store,FuzzyQuery request,MessageSink callback,long searchId) {
        this.store = store;
        this.request = request;
        this.callback = callback;
        this.searchId = searchId;
    }

    public void run () {
        ArrayList exactlyMatchingWords = new ArrayList (request.fuzzy + 1);
        ArrayList wordsStartingWith = new ArrayList (request.phrases + 1);
        ArrayList wordsEndingWith = new ArrayList (request.prefixes + 1);
        ArrayList wordsContaining = new ArrayList (request.infixes + 1);
        ArrayList wordsMatchingApproximately = new ArrayList (request.suffixes + 1);
        RandomAccessFile raf = null;
        try {
            Dictionary dictionary = store.findDictionary (request.dictionaryId);
            // A missing dictionary throws here and is reported as a fuzzy-search error, while the
            // finally block still returns empty results.
            callback.postNamedTask (searchId,new FuzzySearchCleanup (this),dictionary.getName ());
            File dictionaryFile = dictionary.getParentFolder ();
            raf = new RandomAccessFile (dictionaryFile,"r");
            final byte[] buf = new byte[32768];
            // The buffer is shared by chunk splitting and every processFuzzyChunk call. The offset
            // is a one-element array so the current file position can persist across calls.
            ArrayList wordRecords = WordReader.splitIntoChunks (dictionaryFile,raf,buf);
            long olen = dictionaryFile.length ();
            boolean more = false;
            long[] offset = new long[1];
            offset[0] = 0;
            Locale locale = Locale.ENGLISH;
            // Lowercasing uses the dictionary's own locale. A DictEntry's language takes
            // precedence over a LocalDictionary's source locale if both checks match, and English
            // is used otherwise.
            if (dictionary instanceof LocalDictionary) {
                locale = ((LocalDictionary) dictionary).sourceLocale;
            }
            if (dictionary instanceof DictEntry) {
                locale = new Locale (((DictEntry) dictionary).language);
            }
            String lowerCaseRequestWord = request.query.toLowerCase (locale);
            // stop once this search id is no longer pending
            while (!more && wordRecords.size () != 0) {
                boolean breakOut = false;
                synchronized (store.pendingLock) {
                    breakOut = true;
                    for (Iterator ii = store.pendingIds.iterator ();ii.hasNext ();) {
                        Long aLong = (Long) ii.next ();
                        // breakOut stays true only if no pending id equals searchId; for example,
                        // pending {4, 7} with searchId 7 gives false and the scan continues.
                        breakOut = breakOut && (aLong.longValue () != searchId);
                    }
                }
                if (breakOut) break;
                store.processFuzzyChunk (callback,request,lowerCaseRequestWord,exactlyMatchingWords,wordsStartingWith,wordsEndingWith,wordsContaining,
                                   wordsMatchingApproximately,raf,buf,wordRecords,offset,olen);
            }
        } catch (Exception ex) {
            ex.printStackTrace ();
            store.reportError ("Error in fuzzy search.");
        } finally {
            if (raf != null) {
                try {
                    raf.close ();
                } catch (Exception ex) {}
            }
            ArrayList resultSets = new ArrayList (5);
            resultSets.add (exactlyMatchingWords);
            resultSets.add (wordsStartingWith);
            resultSets.add (wordsEndingWith);
            resultSets.add (wordsContaining);
            resultSets.add (wordsMatchingApproximately);
            // The five lists are merged and sorted by score, so a cancelled scan still yields
            // ranked partial results.
            ArrayList words = ResultMerger.merge (resultSets);
            Collections.sort (words,ResultSorter.scoreComparator);
            callback.onWordsUpdated (searchId,ResultMerger.words ((ResultMerger[]) words.toArray (new ResultMerger[words.size ()])));
            synchronized (store.pendingLock) {
                store.pendingIds.remove (new Long (searchId));
            }
        }
    }
}
