package com.miroro.fora.ui.jlayer.decoder;

/**
 * Receives decoded samples channel by channel and writes them out a buffer at a time.
 */
public abstract class Obuffer
{
  public abstract void append(int channel, short value);

  public abstract void writeBuffer(int value);

  public abstract void close();
}
