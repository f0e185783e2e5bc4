package com.miroro.fora.ui.jlayer.converter;

/**
 *	Functions and types for writing Microsoft .WAVE files
 */
public class WaveFile extends RiffFile
{
	//-------- Nested types

	// .WAV format chunk data
	private class WaveFormat_ChunkData
	{
		public short audioFormat;	// Format code
		public short numChannels;	// Number of interleaved channels
		public int sampleRate;		// Sampling rate (blocks per second)
		public int byteRate;		// Data rate
		public short blockAlign;	// Data block size (bytes)
		public short bitsPerSample;	// Bits per sample (per channel)

		public WaveFormat_ChunkData()
		{
			audioFormat = 0;
			numChannels = 0;
			sampleRate = 0;
			byteRate = 0;
			blockAlign = 0;
			bitsPerSample = 0;

			// Defaults to PCM at 44100 Hz, 16-bit, mono.
			audioFormat = 1;	// PCM
			setFormat(44100, (short) 16, (short) 1);
		}

		/**
		 * Set format values for this wave file
		 */
		public void setFormat(int sampleRate, short bitsPerChannel, short numChannels)
		{
			// Derived values, e.g. 44100 Hz, 16 bits and 2 channels give byteRate 176400 and
			// blockAlign 4. Mono gives 88200 and 2.
			this.sampleRate = sampleRate;
			this.numChannels = numChannels;
			this.bitsPerSample = bitsPerChannel;

			// Set implied format values
			byteRate = this.numChannels * this.sampleRate * this.bitsPerSample / 8;
			blockAlign = (short) (this.numChannels * this.bitsPerSample / 8);
		}
	}

	// .WAV format chunk
	private class WaveFormat_Chunk
	{
		public RiffChunkHeader header;
		public WaveFormat_ChunkData formatData;

		public WaveFormat_Chunk()
		{
			header = new RiffChunkHeader();
			formatData = new WaveFormat_ChunkData();

			header.chunkId = fourCC("fmt ");

			// Format chunk size (doesn't include header size)
			// This is a constant for PCM wave files
			header.chunkSize = 16;
		}
	}

	public static class WaveFileSample
	{
	}

	//-------- Members

	// Format chunk
	private WaveFormat_Chunk formatChunk;

	// Wave data chunk
	private RiffChunkHeader dataChunk;
	private long dataBytes = 0;
	private int sampleIndex = 0;

	//-------- Methods

	/**
	 *	Constructor
	 */
	public WaveFile()
	{
		super();
		this.dataChunk = new RiffChunkHeader();
		this.formatChunk = new WaveFormat_Chunk();

		this.dataChunk.chunkId = fourCC("data");
		this.dataChunk.chunkSize = 0;

		sampleIndex = 0;
	}

	/**
	 *	Write PCM wave data
	 */
	public int writeSamples(short[] samples, int count)
	{
		// count is the number of 16-bit samples, at two bytes each, e.g. 1152 samples give 2304
		// bytes.
		int byteCount = count * 2;

		dataChunk.chunkSize += byteCount;
		return super.writeShorts(samples, byteCount);
	}
}
