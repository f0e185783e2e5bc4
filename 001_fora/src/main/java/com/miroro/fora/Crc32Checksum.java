package com.miroro.fora;

/**
 * A CRC-32 checksum whose current value can be read with <code>getValue()</code> and
 * restored with <code>setValue()</code>.
 */
public final class Crc32Checksum implements Checksum {
  private int crc = 0;
  private static int[] crcTable = null;

  // Build checksum table
  static {
    // One table entry per byte value, built from the reflected CRC-32 polynomial.
    crcTable = new int[256];

    for (int n = 0; n < 256; n++) {
      int c = n;
      int k = 8;

      while (--k >= 0) {
        if ((c & 1) != 0) c = 0xedb88320 ^ (c >>> 1);
        else c = c >>> 1;
      }

      crcTable[n] = c;
    }
  }

  @Override
  public void update(byte[] b, int off, int len) {
    // crc is stored inverted, so inverting before and after lets successive updates chain. The
    // initial 0 corresponds to a register of all ones.
    int c = ~crc;

    while (--len >= 0) {
      // The sign-extended byte is masked after the XOR, so only the low 8 bits index the table.
      c = crcTable[(c ^ b[off++]) & 0xff] ^ (c >>> 8);
    }

    crc = ~c;
  }

  @Override
  public void reset() {
    crc = 0;
  }

  @Override
  public void setValue(long value) {
    // Only the low 32 bits of value are kept.
    crc = (int) (value & 0xffffffffL);
  }

  @Override
  public long getValue() {
    return (crc & 0xffffffffL);
  }
}
