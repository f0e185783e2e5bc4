/*
 * Looks up keys in a sorted text file whose lines hold a key, a base64 offset and a base64 length
 * separated by tabs. A match is found by binary search over byte positions. The referenced bytes
 * are then read from a second file through a DictReader. open must succeed first: it opens the
 * sorted file and picks whichever reader file exists. binarySearch returns a block of whole lines
 * near the key, which suggest, lookupAll and lookup scan line by line. Calls share file positions
 * and one buffer, so calls on one instance must not overlap.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

public class LineDictionary {
	
	private File directory;
	private String dataFileName;
	private String indexFileName;
	private String fallbackIndexName;
	private RandomAccessFile dataFile;
	/**
	 * Captured once in open; lookups never look past this length.
	 */
	private long dataLength;
	/**
	 * Reader for the file that the offsets point into: a PlainDictReader for the primary name, or
	 * a CompressedDictReader for the fallback.
	 */
	private DictReader index;
	/**
	 * Scratch space for binarySearch; its 4096-byte size bounds every block a lookup scans.
	 */
	private final byte[] buffer = new byte[4096];
	private Random random;	

	/**
	 * names needs at least three entries: the sorted file, the preferred reader file and its
	 * fallback.
	 */
	public LineDictionary(File directory, String[] names) {
		this.directory = directory;
		this.dataFileName = names[0];
		this.indexFileName = names[1];
		this.fallbackIndexName = names[2];
	}
	
	public boolean open() {
		try {
			dataFile = new RandomAccessFile(new File(directory, dataFileName), "r");
			dataLength = dataFile.length();
			// use first index we can find
			File indexFile = new File(directory, indexFileName);
			if (indexFile.isFile()) {
				index = new PlainDictReader(indexFile);
				return true;
			}
			// otherwise try the fallback index
			indexFile = new File(directory, fallbackIndexName);
			if (!indexFile.isFile()) return false;
			
			index = new CompressedDictReader(indexFile);
			return true;			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isOpen() {
		return dataFile != null;
	}
	
	public void close() {
		// Each resource is closed in its own try, so a failure closing the sorted file still lets
		// the reader close.
		try {
			if (dataFile!=null) dataFile.close();
			dataFile = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (index!=null) index.close();
			index = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a uniformly random byte, moves back to the start of its line and returns the key
	 * before the first tab. A line's chance of being picked therefore grows with its byte length.
	 * Up to 10 tries are made before giving up with null.
	 */
	public String pickRandomEntry() {
		if (!isOpen()) return null;
		if (random == null) random = ForaUtils.newRandom();
		if (dataLength == 0) return null;
		
		try {
			for (int t=0; t<10; t++) {
				int pos = random.nextInt((int) dataLength);
				int start = pos;
				int end = start;
				
				dataFile.seek(start);
				while (0 <= start) {
					byte b = (byte) dataFile.read();
					if (b == (byte)'\n') break;
					start--;
					if (0 <= start) dataFile.seek(start);
				}
				
				// start stops on the preceding newline, or at -1 for the first line, so the
				// increment lands on the line's first byte. A pick that was itself a newline
				// selects the following line.
				start++;
				end = start;
				dataFile.seek(end);
				while (end < dataLength) {
					byte b = (byte) dataFile.read();
					if (b == (byte)'\t') break;
					end++;
					if (end < dataLength) dataFile.seek(end);
				}
				
				int length = end-start;
				byte[] buf = new byte[length];
				
				dataFile.seek(start);
				dataFile.read(buf, 0, length);
				
				String line = decodeUtf8(buf, 0, length); 
				// An empty key, for example from picking the file's trailing newline so that start
				// equals dataLength, triggers another try.
				if (line.length() != 0) return line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects up to maxReturnedEntries keys from the block binarySearch returns, keeps those
	 * starting with prefix, removes duplicates and returns them in String order. An exception
	 * during the search or scan yields an empty array.
	 */
	public String[] suggest(String prefix, int maxReturnedEntries) {
		HashSet set = new HashSet(maxReturnedEntries);
		ArrayList list = new ArrayList(maxReturnedEntries*2);
		try {
			// The count is passed as the direction argument, and only -1 changes binarySearch, so
			// for positive counts the block starts at the last probed line.
			String block = binarySearch(prefix, maxReturnedEntries);
			int max = block.length();
			for (int p=0; p<max; p++) {
				int lineEnd = p+1;
				while (lineEnd < max) {
					char c = block.charAt(lineEnd);
					if (c == '\n') break;
					lineEnd++;
				}
				// Stops when the character after the line start is a newline, or when the line
				// start is the block's last character.
				if (lineEnd == p+1) break;
				
				int lineStart = p;
				int tabStart1 = lineStart;
				while (tabStart1 < max) {
					char c = block.charAt(tabStart1);
					if (c == '\t') break;
					tabStart1++;
				}
				
				int tabStart2 = tabStart1+1;
				while (tabStart2 < max) {
					char c = block.charAt(tabStart2);
					if (c == '\t') break;
					tabStart2++;
				}
				
				// The key is the text before the first tab; a line "cat\tAB\tC" contributes "cat".
				list.add(block.substring(lineStart, tabStart1));
				if (list.size() < maxReturnedEntries) {
					// p lands on the newline, and the loop increment moves it to the next line's
					// first character.
					p = lineEnd;
				} else {
					break;
				}
			}
			
			// When the exact prefix is among the gathered keys, filtering starts at its position;
			// otherwise every gathered key is tested.
			int index = list.indexOf(prefix);
			if (index != -1) {
				for (int k=index; k<list.size(); k++) {
					if (((String) list.get(k)).startsWith(prefix)) {
						set.add(list.get(k));
					}
				}
			} else {
				for (int k=0; k<list.size(); k++) {
					if (((String) list.get(k)).startsWith(prefix)) {
						set.add(list.get(k));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Sorting gives a result order that depends on neither the block order nor HashSet
		// iteration.
		ArrayList sorted = new ArrayList(set);
		Collections.sort(sorted);
		String[] table = (String[]) sorted.toArray(new String[sorted.size()]);
		return table;
	}

	// case-sensitive whole-equal matches
	public String[] lookupAll(String key) {
		ArrayList list = new ArrayList(4);
		try {
			String block = binarySearch(key, -1);

			int max = block.length();
			for (int p=0; p<max; p++) {
				int lineEnd = p+1;
				while (lineEnd < max) {
					char c = block.charAt(lineEnd);
					if (c == '\n') break;
					lineEnd++;
				}
				if (lineEnd == p+1) break;
				
				int lineStart = p;
				int tabStart1 = lineStart;
				while (tabStart1 < max) {
					char c = block.charAt(tabStart1);
					if (c == '\t') break;
					tabStart1++;
				}
				
				int tabStart2 = tabStart1+1;
				while (tabStart2 < max) {
					char c = block.charAt(tabStart2);
					if (c == '\t') break;
					tabStart2++;
				}

				if (regionMatchesPrefix(block, lineStart, tabStart1, key)) {
					// The second and third columns give the byte offset and length in the reader
					// file, decoded from the text that ends at the next tab and at the line end.
					long offset = DictLoader.decodeBase64Range(block, tabStart1+1, tabStart2);
					int length = (int) DictLoader.decodeBase64Range(block, tabStart2+1, lineEnd);
					
					byte[] buf = new byte[length];
					index.seek(offset);
					index.read(buf, 0, length);
					list.add(decodeUtf8(buf, 0, length));
				}
				// continue with the next line
				p = lineEnd;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[]) list.toArray(new String[list.size()]);
	}


	// blocks: read the entry into memory instead of returning a block backed by the index reader
	public ChunkBuffer lookup(String key, boolean blocks) {
		try {
			String block = binarySearch(key, -1);

			int max = block.length();
			for (int p=0; p<max; p++) {
				int lineEnd = p+1;
				while (lineEnd < max) {
					char c = block.charAt(lineEnd);
					if (c == '\n') break;
					lineEnd++;
				}
				if (lineEnd == p+1) break;
				
				int lineStart = p;
				int tabStart1 = lineStart;
				while (tabStart1 < max) {
					char c = block.charAt(tabStart1);
					if (c == '\t') break;
					tabStart1++;
				}
				
				int tabStart2 = tabStart1+1;
				while (tabStart2 < max) {
					char c = block.charAt(tabStart2);
					if (c == '\t') break;
					tabStart2++;
				}

				if (regionMatchesPrefix(block, lineStart, tabStart1, key)) {
					long offset = DictLoader.decodeBase64Range(block, tabStart1+1, tabStart2);
					long length = DictLoader.decodeBase64Range(block, tabStart2+1, lineEnd);
					if (blocks) {
						byte[] buf = new byte[(int) length];
						index.seek(offset);
						index.read(buf, 0, (int) length);
						return new ChunkBuffer(buf, length);
					} else {
						// This form holds the reader with the offset and length instead of copying
						// the bytes.
						return new ChunkBuffer(index, offset, length);						
					}
				}
				p = lineEnd;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Tests exact equality: lengths must match first, so "cat" against "cats" is false before any
	 * character is compared.
	 */
	private static boolean regionMatchesPrefix(String s, int currentStart, int currentEnd, String prefix) {
		int curLen = currentEnd - currentStart;
		if (curLen != prefix.length()) return false;
		for (int p=currentStart; p<currentEnd; p++) {
			if (s.charAt(p) != prefix.charAt(p-currentStart)) return false;
		}
		return true;
	}

	/**
	 * Returns the bytes from offset up to, but not including, the first tab, decoded as UTF-8; for
	 * a line start that is the line's key. The scan stops only at a tab, so one must follow
	 * offset.
	 */
	public String readLineAt(int offset) throws IOException {
		dataFile.seek(offset);
		int columnFound = 0;
		int currentLineLength = 0;
		for (;;) {
			byte b = (byte) dataFile.read();
			if (b == (byte)'\t') {
				columnFound++;
				if (columnFound == 1) {
					break;
				}
			}
			currentLineLength++;
		}
		byte[] buf = new byte[currentLineLength];
		dataFile.seek(offset);
		dataFile.read(buf, 0, currentLineLength);
		return decodeUtf8(buf, 0, currentLineLength);
	}
	
	
	/**
	 * Narrows [fromInclusive, toExclusive) over byte positions. Each probe snaps the midpoint back
	 * to its line start, reads the key up to the tab and compares prefix with it through
	 * String.compareTo, so the file must be sorted in that order. The method then returns a block
	 * of whole lines read from near the last probed line.
	 */
	private String binarySearch(String prefix, int direction) throws IOException {
		final String prefixLocal = prefix; 
		
		long start = 0;
		long fromInclusive = 0;
		long toExclusive = dataLength;
		long end = toExclusive;
		
		while (fromInclusive < toExclusive) {
			long diff = toExclusive - fromInclusive;
			start = (fromInclusive+toExclusive) >> 1;
			
			// expand until line starts
			dataFile.seek(start);
			// Walks backwards one byte at a time to a newline or to -1; the increment that follows
			// puts start on the line's first byte.
			while (0 <= start) {
				byte b = (byte) dataFile.read();
				if (b == (byte)'\n') {
					break;
				}
				start--;
				if (0 <= start) dataFile.seek(start);
			}
			
			start++;
			end = start;
			dataFile.seek(end);
			while (end < dataLength) {
				byte b = (byte) dataFile.read();
				if (b == (byte)'\t') {
					break;
				}
				end++;
				if (end < dataLength) dataFile.seek(end);
			}
			
			int length = (int)(end-start);
			byte[] buf = new byte[length];
			dataFile.seek(start);
			dataFile.read(buf, 0, length);
			String dataPair = decodeUtf8(buf, 0, length); 
		
			final int comp = prefixLocal.compareTo(dataPair);
			if (comp < 0) {
				toExclusive = start;
			} else if (0 < comp) {
				fromInclusive = start;
			} else {
				// An exact key match ends the search with start on that line.
				break;
			}
			// If neither bound moved, the search stops. For example, with from 100 and to 200 and
			// no newline from 100 to 150, the probe snaps back to 100, and repeating would never
			// end.
			if (toExclusive - fromInclusive == diff) break;
		}

		final boolean pickPrevious = direction == -1;
		
		// For lookups (direction -1) the read starts half a buffer earlier, so a probe at 5000
		// reads from 2952 and keys just before the probed line fall inside the block.
		start = pickPrevious ? Math.max(0, start-buffer.length/2) : start;
		dataFile.seek(start);
		int offset = 0;
		// At most 4096 bytes are read, fewer near the end of the file.
		int len = (int) Math.min(buffer.length, dataLength - start);
		len = dataFile.read(buffer, offset, len);
		
		int p = 0;
		// At position 0, or without look-back, the buffer already begins at a line start, so
		// nothing is skipped.
		if (pickPrevious && start != 0) {
			// skip the partial line at the start of the buffer
			while (p < buffer.length && buffer[p] != '\n') p++;
			p++;
		}
		
		// cut off the partial line at the end of the buffer
		int lastLineEnd = len-1;
		while (0 <= lastLineEnd && buffer[lastLineEnd] != '\n') lastLineEnd--;
		// lastLineEnd becomes one past the last newline, or 0 when the buffer has none, so the
		// block holds only newline-terminated lines.
		lastLineEnd++;
		
		// Both ends fall on line boundaries, and a newline byte never occurs inside a multi-byte
		// UTF-8 sequence, so decoding never splits a character.
		String block = decodeUtf8(buffer, p, lastLineEnd - p);
		return block;
	}
	
	public static String decodeUtf8(byte[] bb, int offset, int count) throws UnsupportedEncodingException {
		return new String(bb, offset, count, "UTF-8");
	}

}
