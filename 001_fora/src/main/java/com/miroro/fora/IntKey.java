/*
 * Reads and writes 4-byte big-endian ints in byte arrays and ChunkBuffers, and treats a
 * ChunkBuffer as a sorted table of fixed-stride records whose first four bytes are the key. search
 * finds a key by binary search, and mergeSmallest uses it to blank out keys of the smallest table
 * that other tables lack. countPresent then counts what survives, and -1 is the blank marker
 * throughout.
 */
package com.miroro.fora;

import java.io.IOException;

public class IntKey {

    public int value = -1;

    public IntKey() {
    }

    public IntKey(byte[] source, int offset) {
        value = readInt(source, offset);
    }

    public void write(byte[] source, int offset) {
        writeInt(source, offset, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntKey intKey = (IntKey) o;
        return value == intKey.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    public static int readIntAt(ChunkBuffer seekBuffer, int pos) throws IOException {
        // byteAt yields 0..255, so the shifts build the same value as readInt: bytes 00 00 01 02
        // give 258, and a top byte of 0x80 or more gives a negative int.
        return (seekBuffer.byteAt(pos) << 24) + (seekBuffer.byteAt(pos + 1) << 16) + (seekBuffer.byteAt(pos + 2) << 8) + seekBuffer.byteAt(pos + 3);
    }

    public static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) + ((bytes[offset + 1] & 0xFF) << 16) + ((bytes[offset + 2] & 0xFF) << 8) + (bytes[offset + 3] & 0xFF);
    }

    public static void writeIntAt(ChunkBuffer seekBuffer, int pos, int value) throws IOException {
        seekBuffer.setByteAt(pos, (value >>> 24) & 0xFF);
        seekBuffer.setByteAt(pos + 1, (value >>> 16) & 0xFF);
        seekBuffer.setByteAt(pos + 2, (value >>> 8) & 0xFF);
        seekBuffer.setByteAt(pos + 3, value & 0xFF);
    }

    public static void writeInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) ((value >>> 24) & 0xFF);
        bytes[offset + 1] = (byte) ((value >>> 16) & 0xFF);
        bytes[offset + 2] = (byte) ((value >>> 8) & 0xFF);
        bytes[offset + 3] = (byte) (value & 0xFF);
    }

    // Marks with -1 every key of the smallest block that is missing from any other block
    public static ChunkBuffer mergeSmallest(ChunkBuffer[] seekBlocks, int offset) throws IOException {

        int smallest = indexOfSmallest(seekBlocks);

        // The receiver is changed in place through setByteAt, so its array, spill file or freshly
        // loaded copy ends up holding the result.
        ChunkBuffer receiver = seekBlocks[smallest];
        for (int i = 0, length = seekBlocks.length; i < length; i++)
            if (i != smallest) {

                ChunkBuffer block = seekBlocks[i];

                int entries = receiver.size() / offset;
                for (int j = 0; j < entries; j++) {

                    int pos = j * offset;
                    int value = readIntAt(receiver, pos);
                    // Keys already blanked by an earlier block are skipped, so each later block
                    // only checks keys that are still present.
                    if (value != -1) {

                        int index = IntKey.search(block, value, offset);
                        if (index < 0)
                            IntKey.writeIntAt(receiver, pos, -1);
                    }
                }
            }

        return receiver;
    }

    /**
     * The record keys must be in ascending order. A hit returns the record index, and a miss
     * returns -(insertion point + 1). For keys 3, 7, 9 and id 8, mid 1 (7) moves min to 2, then
     * mid 2 (9) moves max to 1, and the result is -3.
     */
    public static int search(ChunkBuffer seekBlock, int id, int offset) throws IOException {

        int min = 0;
        int max = seekBlock.size() / offset - 1;

        while (min <= max) {

            int mid = (min + max) >> 1;

            int middle = readIntAt(seekBlock, mid * offset);
            if (middle < id)
                min = mid + 1;
            else if (middle > id)
                max = mid - 1;
            else
                return mid;
        }

        return -(min + 1);
    }

    public static int countPresent(ChunkBuffer seekBlock, int offset) throws IOException {

        int present = 0;
        for (int i = 0, entries = seekBlock.size() / offset; i < entries; i++) {

            int value = IntKey.readIntAt(seekBlock, i * offset);
            if (value != -1)
                present++;
        }
        return present;
    }

    public static int indexOfSmallest(ChunkBuffer[] blocks) {

        // The first of several equally small blocks wins; an empty array returns -1.
        int index = -1;
        int smallest = Integer.MAX_VALUE;
        for (int i = 0, length = blocks.length; i < length; i++) {

            ChunkBuffer block = blocks[i];
            if (block.size() < smallest) {

                index = i;
                smallest = block.size();
            }
        }

        return index;
    }
}
