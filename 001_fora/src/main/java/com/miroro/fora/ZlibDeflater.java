package com.miroro.fora;

import java.util.zip.Deflater;

/**
 * A zlib-style deflate stream: the caller sets the input and output windows in the public fields,
 * and each deflate call moves them on. Flush 3 is a full flush and 4 finishes the stream.
 */
public class ZlibDeflater {
	public byte[] input;
	public int inputOffset;
	public int inputLength;
	public byte[] output;
	public int outputOffset;
	public int outputAvailable;
	public String message;

	private final Deflater deflater;

	public ZlibDeflater(int level, boolean nowrap) {
		deflater = new Deflater(level, nowrap);
	}

	/**
	 * Returns 0 when the flush is done, 1 when a finishing call has ended the stream, and -5 when
	 * the output window filled up first.
	 */
	public int deflate(int flush) {
		if (inputLength > 0) {
			deflater.setInput(input, inputOffset, inputLength);
			inputOffset += inputLength;
			inputLength = 0;
		}
		if (flush == 4) {
			deflater.finish();
		}
		int mode = flush == 3 ? Deflater.FULL_FLUSH : (flush == 2 ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
		while (true) {
			int space = outputAvailable;
			int n = deflater.deflate(output, outputOffset, space, mode);
			outputOffset += n;
			outputAvailable -= n;
			// A call that leaves room in the output has written everything pending.
			if (flush == 4 ? deflater.finished() : n < space) {
				break;
			}
			if (outputAvailable == 0) {
				message = "buffer error";
				return -5;
			}
		}
		return flush == 4 ? 1 : 0;
	}
}
