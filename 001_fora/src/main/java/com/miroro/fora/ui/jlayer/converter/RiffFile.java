package com.miroro.fora.ui.jlayer.converter;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *	Generic class for writing Microsoft RIFF files
 */
public class RiffFile
{
	//-------- Nested Types

	// Generic chunk header
	class RiffChunkHeader
	{
		public int chunkId;		// FourCC identifier
		public int chunkSize;	// Size of just the data (without this header)
	}

	//
	// Get a FourCC code from a string
	//

	public static int fourCC(String s)
	{
		// Packs the first four chars big-endian, e.g. "RIFF" gives 0x52494646. The string needs at
		// least four chars, or getBytes throws.
		byte[] b = new byte[4];
		b[0] = b[1] = b[2] = b[3] = ' ';
		s.getBytes(0, 4, b, 0);
		return (b[0] << 24) & 0xFF000000
			   | (b[1] << 16) & 0x00FF0000
			   | (b[2] << 8) & 0x0000FF00
			   | b[3] & 0x000000FF;
	}

	//-------- Members

	protected RandomAccessFile output;	// The file itself
	protected int streamState;			// Stream state: 1 while open for writing

	private RiffChunkHeader header;

	//-------- Methods

	/**
	 *	Constructor
	 */
	public RiffFile()
	{
		this.output = null;
		streamState = 0;

		header = new RiffChunkHeader();
		header.chunkId = fourCC("RIFF");
		header.chunkSize = 0;
	}

	/**
	 *	Write PCM data to a RIFF file
	 */
	public int writeShorts(short[] data, int byteCount)
	{
		// Convert from shorts to byte-swapped bytes
		byte[] byteData = new byte[byteCount];

		// Each short becomes two bytes, low byte first, e.g. 0x1234 gives 34 12. byteCount must be
		// even and at most twice data.length.
		int s = 0;
		for (int i = 0; i < byteCount; i += 2)
		{
			byteData[i] = (byte)  (data[s] & 0x000000FF);
			byteData[i+1] = (byte) ((data[s++] >>> 8) & 0x000000FF);
		}

		// Return codes are 0 for written, 3 for a write error and 4 when the stream state is not
		// 1.
		if(streamState != 1)
		{
			// Bad stream state
			return 4;
		}

		try
		{
			output.write(byteData, 0, byteCount);

			streamState = 1;
		}
		catch(IOException i)
		{
			// File write error
			return 3;
		}

		// Only a successful write grows the RIFF chunk size.
		header.chunkSize += byteCount;
		return 0;
	}
}
