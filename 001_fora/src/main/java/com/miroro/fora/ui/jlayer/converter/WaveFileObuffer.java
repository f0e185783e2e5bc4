package com.miroro.fora.ui.jlayer.converter;

import com.miroro.fora.ui.jlayer.decoder.Obuffer;

public class WaveFileObuffer extends Obuffer
{
  private short[] buffer;
  private short[] bufferIndex;
  private int channelCount;
  private WaveFile waveFile;

  // Buffers one MP3 frame, at most 1152 samples a channel, for the given wave file
  public WaveFileObuffer(int channelCount, WaveFile waveFile)
  {
    this.channelCount = channelCount;
    this.waveFile = waveFile;
    buffer = new short[1152 * channelCount];
    bufferIndex = new short[channelCount];
    for(int ii = 0; ii < channelCount; ++ii)
    {
      bufferIndex[ii] = (short) ii;
    }
  }

  // Stores a sample for the given channel, interleaved with the other channels
  @Override
  public void append(int channel, short value)
  {
	// Each channel starts at its own number and steps by channelCount, e.g. with 2 channels, 0
	// uses 0, 2, 4 and 1 uses 1, 3, 5.
	buffer[bufferIndex[channel]] = value;
	bufferIndex[channel] += channelCount;
  }

  @Override
  public void close()
  {
  }

  // Writes the buffered samples and rewinds each channel's position
  @Override
  public void writeBuffer(int value)
  {
    // With equal counts per channel, bufferIndex[0] equals the total number of samples buffered.
    waveFile.writeSamples(buffer, bufferIndex[0]);

    for(int ii = 0; ii < channelCount; ++ii)
    {
      bufferIndex[ii] = (short) ii;
    }
  }
}
