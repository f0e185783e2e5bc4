package com.miroro.fora;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A zlib-style inflate stream over one input window, filling the output array from its start.
 */
public class ZlibInflater {
	public String message;

	private final Inflater inflater;
	private byte[] output;

	public ZlibInflater(boolean nowrap) {
		inflater = new Inflater(nowrap);
	}

	public void setInput(byte[] buf, int off, int len, boolean append) {
		inflater.setInput(buf, off, len);
	}

	public void setOutput(byte[] buf) {
		output = buf;
	}

	/**
	 * Returns 0 when the input was inflated, 1 when it ended the stream, and -3 for corrupt data.
	 */
	public int inflate(int flush) {
		int total = 0;
		try {
			while (total < output.length) {
				int n = inflater.inflate(output, total, output.length - total);
				if (n == 0) {
					break;
				}
				total += n;
			}
		} catch (DataFormatException e) {
			message = e.getMessage();
			return -3;
		}
		return inflater.finished() ? 1 : 0;
	}
}
