/*
 * Matches a glob pattern against a dictionary file chunk by chunk, collecting distinct hits in a
 * HashSet and reporting them sorted against the lowercased glob. The task's dictionaryId field
 * serves as the search id: it is handed to the callback with a PatternSearchCleanup, checked
 * against pendingIds before each chunk, and removed from pendingIds in the finally block. Results
 * are delivered unless the pattern failed to compile, in which case only the error reaches the
 * callback.
 */
package com.miroro.fora;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

class PatternSearchTask implements Runnable {
    final DictionaryManager store;
    final PatternRequest request;
    final PatternCallback callback;
    final long dictionaryId;

    PatternSearchTask (DictionaryManager store,PatternRequest request,PatternCallback callback,long dictionaryId) {
        this.store = store;
        this.request = request;
        this.callback = callback;
        this.dictionaryId = dictionaryId;
    }

    public void run () {
        String error = null;
        HashSet results = new HashSet (request.capacity + 1);
        RandomAccessFile raf = null;
        try {
            Pattern pattern = null;
            try {
                // A compile error sets the message before rethrowing, so finally reports the error
                // instead of an empty result.
                pattern = TextUtils.compileGlob (request.glob,request.caseSensitive,true);
            } catch (Exception ex) {
                error = "Invalid Pattern";
                throw ex;
            }
            // The lookup uses the request's id, while the pending checks and callbacks use the
            // task's own dictionaryId.
            Dictionary dictionary = store.findDictionary (request.dictionaryId);
            callback.onSchedule (dictionaryId,new PatternSearchCleanup (this),dictionary.getName ());
            File dictionaryFile = dictionary.getParentFolder ();
            raf = new RandomAccessFile (dictionaryFile,"r");
            final byte[] buf = new byte[32768];
            ArrayList wordRecords = WordReader.splitIntoChunks (dictionaryFile,raf,buf);
            long olen = dictionaryFile.length ();
            boolean more = false;
            long[] offset = new long[1];
            offset[0] = 0;
            // stop once this search id is no longer pending
            while (!more && wordRecords.size () != 0) {
                boolean breakOut = false;
                synchronized (store.pendingLock) {
                    breakOut = true;
                    for (Iterator ii = store.pendingIds.iterator ();ii.hasNext ();) {
                        Long aLong = (Long) ii.next ();
                        // Stays true only when no pending entry equals dictionaryId; for example,
                        // pending {3} with id 5 stops the scan.
                        breakOut = breakOut && (aLong.longValue () != dictionaryId);
                    }
                }
                if (breakOut) break;
                store.processPatternChunk (callback,request,results,pattern,raf,buf,wordRecords,offset,olen);
            }
        } catch (Exception ex) {
            ex.printStackTrace ();
        } finally {
            if (raf != null) {
                try {
                    raf.close ();
                } catch (Exception ex) {}
            }
            if (error == null) {
                // Other failures, such as a missing dictionary, still deliver whatever was
                // collected.
                callback.onResults (dictionaryId,ResultSorter.sortByQuery (new ArrayList (results),request.glob.toLowerCase ()));
            } else {
                callback.onError (dictionaryId,error);
            }
            synchronized (store.pendingLock) {
                store.pendingIds.remove (new Long (dictionaryId));
            }
        }
    }
}
