package com.miroro.fora;

/**
 * A running checksum over byte ranges whose value can be read back and restored.
 */
public interface Checksum {
  void update(byte[] b, int off, int len);

  void reset();

  void setValue(long value);

  long getValue();
}
