/*
 * Builds a sorted dictionary index in two passes: writeRecord appends each value to a data file
 * and spills one index line per key into a prefix chunk, then build sorts the chunks by marker,
 * sorts each chunk's lines and writes them to the index file. In extended mode, when an index
 * file-name array is given, the data file is temporary. Lines whose entries compare equal under
 * WordKeyComparator are merged, their data records are read back, concatenated and rewritten to a
 * separate file, and the index points into that file instead. Calls go open, then any number of
 * add/addEntry/writeRecord, then build, with abort on failure to remove outputs.
 */
package com.miroro.fora;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 字典索引构建器
 * 
 * 将单词按前缀分块写入临时文件，排序后生成索引文件；扩展模式下同时合并同一单词的数据记录。
 */
public class DictBuilder extends IndexWriter {
    /**
     * True when index file names were passed; it selects the temporary data file, record merging
     * and the second output stream.
     */
    protected boolean extended = false;
    /**
     * In extended mode holds the index file name at position 0 and the merged data file name at
     * position 1.
     */
    protected String[] fileNames = null;
    
    protected File indexFile;
    protected File dataFile;
        // building data
    private int chunkCounter = 0;
    private ArrayList chunks;
    protected BufferedOutputStream indexStream;
    protected BufferedOutputStream dataStream;
    /**
     * Byte position where the next data record starts; each record takes its length plus one
     * newline byte, so a 6-byte value written at 0 moves it to 7.
     */
    protected long dataOffset = 0;
    /**
     * wordCount grows by one per key written and entryCount by one per data record, so a record
     * stored under two keys adds 2 and 1.
     */
    protected int wordCount = 0;
    protected int entryCount = 0;
    public static byte[] tabBytes;
    public static byte[] newlineBytes;
    public static final String TEMP_DATA_NAME = "temp.data";
        // extended data
    protected File extIndexFile = null;
    protected BufferedOutputStream extStream = null;
    /**
     * Byte position of the next merged record in the extended file, advanced the same way as
     * dataOffset.
     */
    protected long extOffset = 0;
    private RandomAccessFile dataReader = null;
    /**
     * Reusable read buffer for merged records, replaced by a larger array when one key's combined
     * data does not fit.
     */
    private byte[] buffer = new byte[1024];
    /**
     * Set from the first index file name in open; they choose whether merged bytes are re-sorted
     * as 6-byte IndexRecord or FtsIndexRecord units.
     */
    private boolean isExtIndex = false;
    private boolean isTextIndex = false;
    
    static {
    	try {
    		// UTF-8 bytes of the field and line separators used in every chunk, index and data
    		// line.
    		tabBytes = "\t".getBytes("UTF-8");
    		newlineBytes = "\n".getBytes("UTF-8");
    	} catch (Exception loadUTF8Exception) {
    	}
    }
    
    public DictBuilder(String dir, String fileName) {
        this(dir, fileName, null);
    }
    
    public DictBuilder(String dir, String fileName, String[] indexFiles) {
        super(dir, fileName);
        extended = indexFiles != null;
        fileNames = indexFiles;
        chunks = new ArrayList(64);
    }
    
	/**
	 * Creates and truncates the outputs: dict.index and dict.data normally, or the named index
	 * file, a temporary data file and the named extended file. Any failure prints the trace and
	 * returns false, leaving streams opened so far for abort or closeStreams to release.
	 */
	@Override
	public boolean open() {
        try {
            indexFile = new File(dir, extended ? fileNames[0] : "dict.index");
            indexStream = new BufferedOutputStream(new FileOutputStream(indexFile, false), 32768);
            dataFile = new File(dir, extended ? TEMP_DATA_NAME : "dict.data");
            dataStream = new BufferedOutputStream(new FileOutputStream(dataFile, false), 32768);
            if (extended) {
                extIndexFile = new File(dir, fileNames[1]);
                extStream = new BufferedOutputStream(new FileOutputStream(extIndexFile, false), 32768);
                isExtIndex = "ext.index".equals(getIndexName());
                isTextIndex = "text.index".equals(getIndexName());
            }
        } catch (Exception openFailed) {
            openFailed.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * Empty words are skipped; only a non-extended builder normalizes the key before storing it
     * with the UTF-8 value.
     */
    @Override
    public void add(String word, String value) throws IOException {
        if (word.length() == 0) 
            return;
        word = extended ? word : normalizeKey(word);
        addEntry(word, value.getBytes("UTF-8"));
    }
    
    public void addEntry(String word, byte[] value) throws IOException {
        writeRecord(new String[]{word}, value);
    }
    
    /**
     * Writes one chunk line per key as key, tab, Base64 data offset, tab, Base64 length, newline,
     * and all these lines point to the single data record appended afterwards. Keys are
     * whitespace-normalized before both chunk lookup and writing, so the prefix match sees the
     * stored form.
     */
    public void writeRecord(String[] words, byte[] value) throws IOException {
        for (int i = 0; i < words.length; i++) {
            String word = DictLoader.normalizeWhitespace(words[i]);
            byte[] key = word.getBytes("UTF-8");
            OutputStream chunkStream = getChunk(word).openOutput();
            chunkStream.write(key);
            chunkStream.write(tabBytes);
            chunkStream.write(DictLoader.encodeBase64(dataOffset).getBytes("UTF-8"));
            chunkStream.write(tabBytes);
            chunkStream.write(DictLoader.encodeBase64(value.length).getBytes("UTF-8"));
            chunkStream.write(newlineBytes);
        }
        dataStream.write(value);
        dataStream.write('\n');
        dataOffset += value.length + 1;
        wordCount += words.length;
        entryCount ++;
    }
    
	/**
	 * Extended mode deletes the chunk files and only the three named outputs, ignoring each
	 * failure; otherwise the whole output directory is deleted recursively.
	 */
	@Override
	public void abort() {
        closeStreams();
        if (extended) {
            try {
                finishChunks();    
            } catch (Exception ex) {
            }
            try {
                closeChunks();
            } catch (Exception ex) {
            }
            ArrayList files = new ArrayList(4);
            if (indexFile != null) files.add(indexFile);
            if (dataFile != null) files.add(dataFile);
            if (extIndexFile != null) files.add(extIndexFile);
            for (int i=0; i<files.size(); i++) {
            	File file = (File)files.get(i);
    			try {
                    ForaUtils.deleteFile(file);
    			} catch (Exception ex) {
    			} 
            }
        } else {
            deleteOutput();
        }
    }
	
    /**
     * Chunks are finished before sorting so their contents can be read back. Progress runs from 0
     * through one step per chunk to 100; with 4 chunks it reports 25, 50, 75 and 100, and a
     * cancelled listener stops the build with an exception after the current chunk.
     */
    @Override
    public void build(ProgressListener progressListener) throws IOException {
    	if (progressListener != null) {
	    	progressListener.onProgress(0);
        }

        for (int i = 0; i < chunks.size(); i ++)
            ((SpillableStorage)chunks.get(i)).finish();
        Collections.sort(chunks, new ChunkKeyComparator(this));
        
        if (extended) {
            // Closing flushes the buffered records so the random-access reader sees every byte
            // written.
            dataStream.close();
            dataReader = new RandomAccessFile(dataFile, "r");
        }
        
        int size = chunks.size();
        for (int i = 0; i < size; i ++) {
            processChunk((SpillableStorage)chunks.get(i));
            if (progressListener != null) {
	            progressListener.onProgress((100 * (i + 1)) / Math.max(1, size));
	            if (progressListener.isCancelled())
	                throw new RuntimeException("Aborted by User");
            }
        }
        
        if (extended) {
            try {
                dataReader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The temporary data file is needed only while merging and is removed once every chunk
            // has been written.
            ForaUtils.deleteFile(dataFile);
        }

        closeChunks();
        
        if (progressListener != null) {
        	progressListener.onProgress(100);
        }
        
        closeStreams();
    }
    
    /**
     * Reads the whole chunk into memory, sorts its lines as strings and either copies them to the
     * index or, in extended mode, merges them; the chunk file is deleted afterwards. The initial
     * capacity spreads 300000 lines over the chunk count, for example 3000 for 100 chunks.
     */
    private void processChunk(SpillableStorage chunk) throws IOException { // sorted by words
        ArrayList lines = new ArrayList(300000 / Math.max(1, chunkCounter));
        BufferedReader reader = ForaUtils.createBufferedReader(chunk.openInput(), "UTF-8", 32768);
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        reader.close();
        Collections.sort(lines, new StringComparator(this));

        if (extended) {  // combine all data-refs with the same word
            ArrayList uniqueEntries = new ArrayList(lines.size());
            for (int i=0; i < lines.size(); i++) {
                line = (String)lines.get(i);
                IndexEntry entry = new IndexEntry(line);
                // uniqueEntries stays ordered by WordKeyComparator, so the binary search either
                // finds the entry an earlier line created or yields the insertion point; a first
                // entry and each duplicate both add their offset and length to the first entry's
                // lists.
                int idx = Collections.binarySearch(uniqueEntries, entry, new WordKeyComparator(this));
                if (idx >= 0) {
                    // combine
                    IndexEntry uniqueEntry = (IndexEntry)uniqueEntries.get(idx);
                    uniqueEntry.children.add(Long.valueOf(entry.offset));
                    uniqueEntry.references.add(Long.valueOf(entry.length));
                }
                else {
                    // insert item
                    idx = -(idx+1);
                    uniqueEntries.add(idx, entry);
                    entry.children.add(Long.valueOf(entry.offset));
                    entry.references.add(Long.valueOf(entry.length));
                }
            }
            // Re-sorted by key so index lines come out in key order.
            Collections.sort(uniqueEntries, new WordComparator(this));
            for (int i=0; i < uniqueEntries.size(); i++) {
                IndexEntry entry = (IndexEntry)uniqueEntries.get(i);
                ArrayList offsets = entry.children;
                ArrayList lengths = entry.references;
                // copy data to buffer.
                int totalLength = 0;
                for (int u = 0; u < lengths.size(); u ++)
                    totalLength += ((Long)lengths.get(u)).intValue();
                if (buffer.length < totalLength)
                    buffer = new byte[totalLength];
                int offset = 0;
                for (int k = 0; k < offsets.size(); k ++) {
                    dataReader.seek(((Long)offsets.get(k)).longValue());
                    int length = ((Long)lengths.get(k)).intValue();
                    offset += dataReader.read(buffer, offset, length);
                }
                // sort the collected 6-byte records
                if (isExtIndex) {
                	int refCount = offset / 6;
                	ArrayList refs = new ArrayList(refCount);
                	for (int k=0; k<refCount; k++) {
                		refs.add(new IndexRecord(buffer, k*6));
                	}
                	Collections.sort(refs, IndexRecord.COMPARATOR);
                	for (int k=0; k<refCount; k++) {
                		((IndexRecord)refs.get(k)).write(buffer, k*6);
                	}
                }
                // For text.index the same in-place resort uses FtsIndexRecord ordering.
                if (isTextIndex) {
                	int refCount = offset / 6;
                	ArrayList refs = new ArrayList(refCount);
                	for (int k=0; k<refCount; k++) {
                		refs.add(new FtsIndexRecord(buffer, k*6));
                	}
                	Collections.sort(refs, FtsIndexRecord.ORDER);
                	for (int k=0; k<refCount; k++) {
                		((FtsIndexRecord)refs.get(k)).write(buffer, k*6);
                	}
                }
                // write back data
                byte[] key = entry.key.getBytes("UTF-8");
                // The index line locates the merged record in the extended file by start offset
                // and byte length; the extended offset then advances by that length plus the
                // newline.
                indexStream.write(key);
                indexStream.write(tabBytes);
                indexStream.write(DictLoader.encodeBase64(extOffset).getBytes("UTF-8"));
                indexStream.write(tabBytes);
                indexStream.write(DictLoader.encodeBase64(offset).getBytes("UTF-8"));
                indexStream.write(newlineBytes);
                extStream.write(buffer, 0, offset);
                extStream.write('\n');
                extOffset += offset + 1;
            }
        }
        else {
        	// Non-extended lines already carry key, data offset and length, so they are copied as
        	// sorted.
        	for (int i = 0; i < lines.size(); i ++) {
        		line = (String)lines.get(i);
                indexStream.write(line.getBytes("UTF-8"));
                indexStream.write(newlineBytes);
            }
        }
        
        chunk.delete();
    }

    /**
     * Each stream is closed in its own try block so one failure does not keep the others open;
     * chunks are then finished, ignoring errors.
     */
    protected void closeStreams() {
    	if (indexStream != null) {
			try {
				indexStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
    	
    	if (dataStream != null) {
			try {
				dataStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
    	
    	if (extStream != null) {
			try {
				extStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
    	
    	if (dataReader != null) {
			try {
				dataReader.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
        // finish all chunks
        if (chunks != null) {
            for (int i=0; i < chunks.size(); i ++) {
                SpillableStorage chunk = (SpillableStorage)chunks.get(i);
                try {
                    chunk.finish();
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Deletes the storage of every chunk.
     */
    protected void finishChunks() {
        Iterator chunkIter = chunks.iterator();
        while (chunkIter.hasNext()) {
            SpillableStorage chunk = (SpillableStorage) chunkIter.next();
            chunk.delete();
        }
    }
    
    /**
     * Removes each chunk directory left empty.
     */
    protected void closeChunks() {
        Iterator chunkIter = chunks.iterator();
        while (chunkIter.hasNext()) {
            SpillableStorage chunk = (SpillableStorage) chunkIter.next();
            chunk.removeDirIfEmpty();
        }
    }
    
    protected void deleteOutput() {
        FileUtils.deleteRecursively(new File(dir));
    }
    
    protected String getIndexName() {
        return fileNames[0];
    }
    
    /**
     * A word goes to the first chunk, in creation order, whose marker is a prefix of it; otherwise
     * a new chunk is created with the word as its third constructor argument. Chunk files are
     * grouped 250 per directory, so counters 0 to 249 use ipd-0 and 250 uses ipd-1.
     */
    protected SpillableStorage getChunk(String word) throws IOException {
        SpillableStorage chunk = null;
        for (int i=0; i<chunks.size(); i++) {
            SpillableStorage existing = (SpillableStorage)chunks.get(i);
            if (word.startsWith(existing.getMarker())) {
                chunk = existing;
                break;
            }
        }
        if (chunk == null) {
            String chunkDir = "ipd-" + chunkCounter / 250;
            String chunkFile = "ip_" + (chunkCounter++) + ".iprt";
            chunk = new SpillableStorage(new File(dir, chunkDir), chunkFile, word);
            // count pending files
            int pendingFiles = 0;
            for (int i=0; i < chunks.size(); i++) {
                if (((SpillableStorage)chunks.get(i)).isWriting()) pendingFiles++;
            }
            final int maxPendingFiles = 16;
            // With more than 136 chunks still writing, chunks are finished from the start of the
            // list; the post-increment test breaks after the 17th finished chunk, and the new
            // chunk is added only afterwards.
            if (pendingFiles > 120 + maxPendingFiles) {	// too many open chunks: finish some of them
                int filesToClose = 0;
                for (int i=0; i < chunks.size(); i++) {
                    SpillableStorage existing = (SpillableStorage)chunks.get(i);
                    if (existing.isWriting()) {
                        existing.finish();
                        if (filesToClose++ >= maxPendingFiles)
                            break;
                    }
                }
            }
            this.chunks.add(chunk);
        }
        return chunk;
    }
}
