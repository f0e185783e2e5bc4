/*
 * Byte access at an absolute position, shared by the plain and DZ-compressed dictionary readers.
 */
package com.miroro.fora;

import java.io.IOException;

public interface DictReader {

	public abstract void seek(long position) throws IOException;

	public abstract int read(byte[] buffer, int offset, int length) throws IOException;

	public abstract void close() throws IOException;
}
