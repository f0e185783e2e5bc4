/*
 * Wraps an int bit mask and tests its low seven bits one at a time, with two grouped checks built
 * on the single-bit tests.
 */
package com.miroro.fora;

public class BitFlags {
    public int flags;

    public BitFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEmpty() {
        return this.flags == 0;
    }

    public boolean hasFlag1() {
        return (this.flags & 1) != 0;
    }

    /**
     * True when any of bits 2, 4, 8, 16 or 32 is set; bit 1 does not count here.
     */
    public boolean hasExtendedFlags() {
        return hasFlag2() || hasFlag4() || hasFlag8() || hasFlag16() || hasFlag32();
    }

    /**
     * Adds bit 64 to the extended check but still ignores bit 1, so flags 1 gives false while
     * flags 65 gives true through bit 64.
     */
    public boolean hasAnyFlag() {
        return hasExtendedFlags() || hasFlag64();
    }

    public boolean hasFlag2() {
        return (this.flags & 2) != 0;
    }

    public boolean hasFlag4() {
        return (this.flags & 4) != 0;
    }

    public boolean hasFlag8() {
        return (this.flags & 8) != 0;
    }

    public boolean hasFlag16() {
        return (this.flags & 16) != 0;
    }

    public boolean hasFlag32() {
        return (this.flags & 32) != 0;
    }

    public boolean hasFlag64() {
        return (this.flags & 64) != 0;
    }
}
