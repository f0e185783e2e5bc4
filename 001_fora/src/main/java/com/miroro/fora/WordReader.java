package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A line-aligned chunk of a file, given by its start and end offsets.
 */
public class WordReader {
	public long start;
	public long end;

	public WordReader(long start, long end) {
		this.start = start;
		this.end = end;
	}


	public static ArrayList splitIntoChunks(File file, RandomAccessFile raf, byte[] buffer) throws IOException {
		long length = file.length();
		ArrayList chunks = new ArrayList((int)((length / buffer.length) + 1));
		long position = 0;
		// Each chunk ends on a newline (or at end of file, or at the buffer limit when a line is
		// longer than the buffer) and the next starts right after it, so a chunk spans at
		// most buffer.length bytes. A file of 0 or 1 bytes yields no chunks.
		while(position < length - 1) {
			long startAt = position;
			long windowEnd = Math.min(position + buffer.length - 1, length - 1);
			long endAt = windowEnd;
			// fixup ending to be at line end
			if(endAt < length - 1) {
				raf.seek(endAt);
				while(raf.read() != '\n') {
					endAt--;
					if(endAt < startAt) {
						endAt = windowEnd;
						break;
					}
					raf.seek(endAt);
				}
			}
			chunks.add(new WordReader(startAt, endAt));
			position = endAt + 1;
		}
		// Chunks come back in random order, not file order.
		Collections.shuffle(chunks);
		return chunks;
	}

}
