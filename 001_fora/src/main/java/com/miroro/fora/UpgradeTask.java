/*
 * Runs one dictionary index upgrade on a worker thread: it registers a random task ID, posts a
 * CancelTask for it, feeds each line of the dictionary index through UpgradeTasks.processLine into
 * an extended DictBuilder, then builds the result with an UpgradeMonitor. The ID is the
 * cancellation signal: once unregistered, processLine and the monitor both stop the work with an
 * exception. With FTS enabled it also loads a LocalDictionary whose articles are tokenized. The
 * outcome goes back through postMessage with the directory or postError with a message.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

final class UpgradeTask implements Runnable {

    final ProgressListener listener;
    final File dictFile;
    final boolean withFTS;

    UpgradeTask(ProgressListener progressListener, File dictionaryFile, boolean ftsDictionary) {
        listener = progressListener;
        dictFile = dictionaryFile;
        withFTS = ftsDictionary;
    }

    public void run() {
        String error = null;
        
        long taskId = ForaUtils.newRandom().nextLong();
        UpgradeTasks.register(taskId);
        
        // start running
        listener.postDelayed(taskId, new CancelTask(this, taskId));
        
        BufferedInputStream indexStream = null;
        DictBuilder builder = null;
        try {
            // sourceLanguage and targetLanguage come from the properties file beside the index,
            // both defaulting to en; the target locale lowercases FTS tokens.
            boolean enDict = "en".equals(UpgradeTasks.readProperty(dictFile.getParentFile(), "sourceLanguage", "en").toLowerCase(Locale.ENGLISH));
            Locale locale = new Locale(UpgradeTasks.readProperty(dictFile.getParentFile(), "targetLanguage", "en"));
            // dictionary used for indexing words in articles
            final LocalDictionary localDict = withFTS ? new LocalDictionary(new DictionaryIndex(dictFile.getParent(), true)) : null;
            if ((localDict != null) && (!localDict.loadFromFile() || !localDict.load())) {
                throw new RuntimeException("Failed to initialize dictionary.");
            }
            // vars
            final int[] counter = new int[]{0};
            final long[] offset = new long[]{0};
            // At least 1 so the progress division never divides by zero.
            final long fileSize = Math.max(1, dictFile.length());
            
            // Passing a file-name array puts the builder in extended mode.
            builder = new DictBuilder(dictFile.getParent(), null, withFTS ? DictionaryIndex.textFiles : DictionaryIndex.extFiles);
            listener.onMessage("Starting...");
            listener.onProgress(0);
            if (!builder.open()) {
            	throw new RuntimeException("Initialization failed.");
            }
            // Offsets are kept as int, so files above Integer.MAX_VALUE bytes are refused before
            // the cast below.
            if (dictFile.length() > Integer.MAX_VALUE) {
            	throw new RuntimeException("Index file too large, max: 2GB");
            }
            indexStream = new BufferedInputStream(new FileInputStream(dictFile));
            listener.onMessage(withFTS ? "Creating FTS indexes..." : "Upgrading...");

            final int[] dataOffset = new int[]{0};
            final byte[] lineBuffer = new byte[32768];
            // The loop ends once the offset passes the last byte; for a 10-byte file of two 5-byte
            // lines, size is 9 and the offset goes 0, 5, 10.
            int size = (int)dictFile.length() - 1;
            boolean[] stopProcess = new boolean[]{false};
            while (dataOffset[0] < size) {
                UpgradeTasks.processLine(listener, withFTS, taskId, indexStream, builder, enDict, locale, localDict, counter, offset, fileSize, dataOffset, lineBuffer, stopProcess);
                if (stopProcess[0]) break;	// EOF!
            }
            if (localDict != null) localDict.unload();
            listener.onMessage("Sorting...");
            listener.onProgress(0);
            builder.build(new UpgradeMonitor(this, taskId));
            listener.onMessage("Finalizing...");
            listener.onProgress(100);
        } catch (Exception e) {
            // abort removes partial outputs; a null exception message falls back to toString.
            if (builder != null) builder.abort();
            error = e.getMessage() != null ? e.getMessage() : e.toString();
            e.printStackTrace();
        } finally {
    		if (indexStream != null) {
    			try {
    				indexStream.close();
    			} catch (Exception e) {
    			}
    		}
        }
        if (error == null) {
            listener.postMessage(taskId, dictFile.getParent());
        } else {
            listener.postError(taskId, error);
        }
        // The ID is removed only after postMessage or postError has been reported.
        UpgradeTasks.unregister(taskId);
    }

}
