/*
 * Pass-through input stream that counts the bytes taken from its source by reads and skips, so
 * callers can report progress through getCount. Every other call goes straight to the source.
 */
package com.miroro.fora;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

    private long count;
    private InputStream source;

    public CountingInputStream(InputStream inputStream) {
        source = inputStream;
        count = 0L;
    }

    @Override
    public int read() throws IOException {
        // Only a byte actually read is counted, so the end-of-stream -1 is not.
        int value = source.read();
        if (value != -1) {
            count++;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int numRead = source.read(buffer);
        // A bulk read returns -1 at end of stream; it is left out so the count never drops.
        if (numRead != -1) {
            count += numRead;
        }
        return numRead;
    }

    @Override
    public int read(byte[] buffer, int start, int length) throws IOException {
        int numRead = source.read(buffer, start, length);
        if (numRead != -1) {
            count += numRead;
        }
        return numRead;
    }

    public long getCount() {
        return count;
    }

    @Override
    public long skip(long numSkip) throws IOException {
        // Skipped bytes count as consumed too, using the number the source reports as actually
        // skipped.
        long numSkipped = source.skip(numSkip);
        count += numSkipped;
        return numSkipped;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public synchronized void mark(int num) {
        // Mark and reset reach only the source and leave the count alone, so bytes read again
        // after a reset are counted a second time.
        source.mark(num);
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
