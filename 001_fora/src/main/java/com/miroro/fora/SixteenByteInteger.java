/*
 * Unsigned integer built from big-endian bytes whose byte form is always 16 bytes, plus a helper
 * that hashes a byte range with HashState into one.
 */
package com.miroro.fora;

import java.math.BigInteger;

public class SixteenByteInteger extends BigInteger {

    public SixteenByteInteger(byte[] buffer) {
        // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more stays positive.
        super(1, buffer);
    }

    // Always yields exactly 16 bytes: left-padded with zeros or cut to the low-order 16 bytes.
    @Override
    public byte[] toByteArray() {
        byte[] buffer = super.toByteArray();
        if (buffer.length == 16) {
            return buffer;
        }
        byte[] result = new byte[16];
        for (int i = 0; i < result.length; i++) {
            result[i] = 0;
        }
        if (buffer.length < 16) {
            System.arraycopy(buffer, 0, result, 16 - buffer.length, buffer.length);
        } else {
            // When the top bit is set, BigInteger adds a zero sign byte and gives 17 bytes;
            // keeping the last 16 drops that extra byte.
            System.arraycopy(buffer, buffer.length - 16, result, 0, 16);
        }
        return result;
    }

    public static SixteenByteInteger hashToInteger(byte[] buf, int start, int len) {
        byte[] hash = new byte[16];
        HashState digest = new HashState();
        digest.update(buf, start, len);
        digest.finish(hash, 0);
        SixteenByteInteger num = new SixteenByteInteger(hash);
        return num;
    }
}
