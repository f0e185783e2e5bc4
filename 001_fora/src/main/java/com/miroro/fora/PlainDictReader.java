/*
 * DictReader over an uncompressed file that passes each call to one read-only RandomAccessFile.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlainDictReader implements DictReader {
	private RandomAccessFile raf;

	public PlainDictReader(File file) throws FileNotFoundException {
		super();
		raf = new RandomAccessFile(file, "r");
	}

	@Override
	public void seek(long position) throws IOException {
		raf.seek(position);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return raf.read(buffer, offset, length);
	}

	@Override
	public void close() throws IOException {
		raf.close();
	}
}
