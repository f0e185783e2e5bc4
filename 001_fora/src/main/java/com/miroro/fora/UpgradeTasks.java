/*
 * Starts upgrade jobs on named threads and keeps a registry of running task IDs, shared with
 * UpgradeTask, CancelTask and UpgradeMonitor, in which presence means a task may continue.
 * processLine turns one line of the source index into DictBuilder entries: article words for FTS,
 * or normalized, split, merged and English alternate keys otherwise, each data record pointing
 * back to the line's byte offset. readProperty reads per-dictionary settings from an XML
 * properties file.
 */
package com.miroro.fora;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public class UpgradeTasks {
	
	/**
	 * Guards every access to runningIds.
	 */
	public static final Object LOCK = new Object();
    public static ArrayList runningIds = new ArrayList(4);
    
    public static void startUpgrade(File dictIndex, ProgressListener listener) {
        startUpgradeTask(dictIndex, listener, false);
    }
    
    public static void startFtsUpgrade(File dictIndex, ProgressListener listener) {
        startUpgradeTask(dictIndex, listener, true);
    }
    
    public static void startUpgradeTask(File dictIndex, ProgressListener listener, boolean fts) {
		// The thread name includes the dictionary directory.
		ForaUtils.startThread(new UpgradeTask(listener, dictIndex, fts), "dict-upgrader" + " for: " + (dictIndex.getParent())); 
	}
    
    /**
     * Reads one line byte by byte, including its newline, into lineBuffer; reaching end of stream
     * sets stopProcess and returns, so bytes after the last newline are not indexed. dataOffset
     * holds the line's starting byte, which every record written for the line stores, and advances
     * by the line length at the end.
     */
    static void processLine(ProgressListener listener, boolean fts, long taskId, BufferedInputStream indexStream,
    		DictBuilder builder, boolean enDict, Locale locale, LocalDictionary localDict,
    		int[] counter, long[] offset, long fileSize, int[] dataOffset, byte[] lineBuffer, boolean[] stopProcess) throws IOException {
        // read string with UTF-8 decoder
        int length = 0;
        int c = -1;
        while ((c = indexStream.read()) != -1) {
            lineBuffer[length++] = (byte)c;
            if (c == '\n') break;
        }
        if (c == -1) {
        	stopProcess[0] = true;
        	return;	// EOF!
        }
        
        // parse line
        IndexEntry entry = new IndexEntry(new String(lineBuffer, 0, length - 1, "UTF-8"));	//no new line "\n"
        
        if (fts) {
            // add articles
            String content = LocalDictionary.buildArticleHtml(localDict, entry.key);
            
            ArrayList words = TextUtils.tokenizeToList(
                TextUtils.normalize(content)
            );

            int count = words.size();
            for (int i=0; i<count; i++) {	// 逐词构建索引记录
                String word = ((String)words.get(i)).toLowerCase(locale);
                String wordHashBase64 = Normalizer.normalize(word);
				// The record holds the line offset and the token position i; when the normalized
				// form differs, writeRecord stores it under both keys with one shared data record.
				byte[] data = new FtsIndexRecord(dataOffset[0], i).toBytes();
                // store the found word
                if (word.equals(wordHashBase64)) {
                    builder.addEntry(word, data);
                } else {
                    builder.writeRecord(new String[]{word, wordHashBase64}, data);
                }
            }
        } else {

	        // Each derived key stores an IndexRecord of the line offset, a distinct constant per
	        // derivation as second argument, and a part order or 255 as third.
	        String sKey = entry.key;
	        String key = Normalizer.normalize(sKey);
	        
	        // 1.normalized key
	        if (!sKey.equals(key))
	            builder.addEntry(key, new IndexRecord(dataOffset[0], 2, 255).toBytes());
	        
	        // 2.single words
	        if (TextUtils.containsNonAlnum(sKey)) {
	            ArrayList parts = TextUtils.tokenizeToList(sKey);
	            if (parts.size() != 0) {
		            // index all parts in original order
		            ArrayList orders = new ArrayList(parts.size()*2);
		            int partCount = parts.size();
		            for (int i=0; i<partCount; i++)
		                orders.add(Integer.valueOf(i));
		            // append sub-parts
		            ArrayList subParts = new ArrayList(parts.size());
		            // Adds the key's suffix starting at the first occurrence of each part found
		            // after position 0, unless that suffix is already a part; if key "ice-cream
		            // cone" splits into "ice", "cream" and "cone", only "cream cone" is added,
		            // with order 255, since "cone" is already a part.
		            for (int i=0; i<parts.size(); i++) {
		                String part = (String)parts.get(i);
		                int idx = sKey.indexOf(part);
		                if (idx > 0) {
		                    String subPart = sKey.substring(idx);
		                    if (!parts.contains(subPart))
		                        subParts.add(subPart);
		                }
		            }
		            if (subParts.size() != 0) {
		                partCount = subParts.size();
		                for (int i=0; i<partCount; i++) {
		                    parts.add(subParts.get(i));
		                    orders.add(Integer.valueOf(255));
		                }
		            }
		            
		            // store parsed parts
		            partCount = parts.size();
		            for (int i=0; i<partCount; i++) {
		                String part = (String)parts.get(i);
		                // store file:offset
		                builder.addEntry(part, new IndexRecord(dataOffset[0], 5, ((Integer)orders.get(i)).intValue()).toBytes());
		                // A normalized form is stored as an extra key only when it differs from
		                // the part.
		                String partHashBase64 = Normalizer.normalize(part);
		                if (!part.equals(partHashBase64)) builder.addEntry(partHashBase64, new IndexRecord(dataOffset[0], 6, ((Integer)orders.get(i)).intValue()).toBytes());
		            }
		            
		           // 3. merged string
		            String cleanWord = TextUtils.removeNonAlnum(sKey);
		            if (cleanWord.length() != 0) {
		                // store parsed parts
		                builder.addEntry(cleanWord, new IndexRecord(dataOffset[0], 3, 255).toBytes());
		                String cleanWordHashBase64 = Normalizer.normalize(cleanWord);
		                if (!(cleanWord.equals(cleanWordHashBase64)))
		                    builder.addEntry(cleanWordHashBase64, new IndexRecord(dataOffset[0], 4, 255).toBytes());
		            }
		        }
	        }
	        
	        // 4.alternate forms for English
	        if (enDict) {
	            // The first alternate form is used when non-empty; the second may also be null and
	            // is then skipped.
	            String[] altForms = AlternateForms.alternateForms(sKey);
	            if (altForms != null) {
		            String altKey1 = altForms[0];
		            if (altKey1.length() != 0) builder.addEntry(altKey1, new IndexRecord(dataOffset[0], 7, 255).toBytes());
		            // second alternate form
		            String altKey2 = altForms[1];
		            if ((altKey2 != null) && (altKey2.length() != 0)) builder.addEntry(altKey2, new IndexRecord(dataOffset[0], 7, 255).toBytes());
	            }
	        }
        }
        
        // update progress
        offset[0] += length;
        if (((counter[0] ++) % 32) == 0) {
            listener.onProgress((int)((offset[0] * 100) / fileSize));
            if (!isRunning(taskId)) throw new RuntimeException("Aborted by User");
        }
        // advance data offset
        dataOffset[0] += length;
    }
	
	/**
	 * Linear scan under LOCK; true when any registered ID matches.
	 */
	public static boolean isRunning(long taskId) {
        boolean running = false;
        synchronized (LOCK) {
            for (int i=0; i < runningIds.size(); i ++) {
                Long id = (Long)runningIds.get(i);
                running = running || (id.longValue() == taskId);
            }
        }
        return running;
	}
	
	/**
	 * Adds the ID even if already present; unregister removes one matching occurrence.
	 */
	public static void register(long taskId) {
        synchronized (LOCK) {
            runningIds.add(Long.valueOf(taskId));
        }
	}
	
    public static void unregister(long taskId) {
        synchronized (LOCK) {
            runningIds.remove(new Long(taskId));
        }
    }
    
    /**
     * Loads fdblite.properties from dir as XML; a missing file or any read error prints the trace
     * and returns defValue.
     */
    public static String readProperty(File dir, String prop, String defValue) {
        String propValue = defValue;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(dir, "fdblite.properties"));
            Properties props = new Properties();
            props.loadFromXML(fis);
            propValue = props.getProperty(prop, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (fis != null) {
        		try {
        			fis.close();
        		} catch (Exception e) {
        		}
        	}
        }
        
        return propValue;
    }
}
