package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an input stream and forwards every call to it unchanged. The three read methods store the
 * source's result in peeked and return it, so callers see exactly what the source returned,
 * including -1 at end of stream. skip, available, close, mark, reset and markSupported go straight
 * to the source.
 */
public class PeekInputStream extends InputStream {
	/**
	 * peeked holds only the result of the most recent read call and is overwritten by the next
	 * one.
	 */
	private InputStream source; private int peeked;
	public PeekInputStream(InputStream source) {
		this.source = source;
	}
	@Override
	public int read() throws IOException {
		fillSingle();
		return peeked;
	}
	private void fillSingle() throws IOException {
		peeked = source.read();
	}
	@Override
	public int read(byte[] data) throws IOException {
		fillArray(data);
		return peeked;
	}
	private void fillArray(byte[] data) throws IOException {
		peeked = source.read(data);
	}
	@Override
	public int read(byte[] data, int offset, int length) throws IOException {
		fillRange(data, offset, length);
		return peeked;
	}
	private void fillRange(byte[] data, int offset, int length) throws IOException {
		peeked = source.read(data, offset, length);
	}
	@Override
	public long skip(long skip) throws IOException {
		return source.skip(skip);
	}
	@Override
	public int available() throws IOException {
		return source.available();
	}
	@Override
	public void close() throws IOException {
		source.close();
	}
	@Override
	public synchronized void mark(int limit) {
		source.mark(limit);
	}
	@Override
	public synchronized void reset() throws IOException {
		source.reset();
	}
	@Override
	public boolean markSupported() {
		return source.markSupported();
	}
}
