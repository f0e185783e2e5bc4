package com.miroro.fora;

/** An Adler-32 checksum. */
public final class Adler32Checksum implements Checksum {
  /** Start value for the Adler32. */
  private long s1 = 1L;

  /** Start value for the Adler32. */
  private long s2 = 0L;

  // s2 is kept in the upper 16 bits of the value, s1 in the lower 16 bits
  @Override
  public void setValue(long value) {
    // s2 sits in bits 16 to 31 and s1 in bits 0 to 15, matching getValue.
    s1 = value & 0xffff;
    s2 = (value >> 16) & 0xffff;
  }

  /** Resets the initial value of the {@code Adler32} checksum to 1. */
  @Override
  public void reset() {
    s1 = 1L;
    s2 = 0L;
  }

  @Override
  public long getValue() {
    // A fresh checksum returns 1. After one byte 0x61, s1 = s2 = 98, giving 0x00620062.
    return (s2 << 16) | s1;
  }

  @Override
  public void update(byte[] b, int off, int len) {
    // A single byte takes a shortcut path: one addition and then the modulo.
    if (len == 1) {
      s1 += b[off++] & 0xff;
      s2 += s1;
      s1 %= 65521L;
      s2 %= 65521L;

      return;
    }

    final int BASE = 65521; /* largest prime smaller than 65536 */
    final int NMAX = 5552;

    /*
     * NMAX is the largest n such that 255n(n+1)/2 + (n+1)(BASE-1) <= 2^32-1
     */
    int k = len / NMAX; // number of full NMAX blocks
    int k_rem = len % NMAX; // bytes left after the full blocks

    while (k-- > 0) {
      int j = NMAX;

      len -= j;

      while (j-- > 0) {
        s1 += b[off++] & 0xff;
        s2 += s1;
      }

      // The modulo runs once per NMAX block, which keeps the sums within the bound stated above.
      s1 %= BASE;
      s2 %= BASE;
    }

    int j = k_rem;

    while (j-- > 0) {
      s1 += b[off++] & 0xff;
      s2 += s1;
    }

    s1 %= BASE;
    s2 %= BASE;
  }
}
