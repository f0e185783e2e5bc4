/*
 * Holds a six-byte record: a big-endian int key from IntKey followed by a kind byte and a flags
 * byte. It is read from a ChunkBuffer or a byte array and written back with write or toBytes.
 */
package com.miroro.fora;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

public class IndexRecord extends IntKey {

    public int kind;
    public int flags;

    public static final Comparator COMPARATOR = new IndexEntryComparator();

    public IndexRecord(ChunkBuffer source, int offset) throws IOException {

        value = readIntAt(source, offset);
        // kind and flags come from byteAt, which already gives them in 0..255.
        kind = source.byteAt(offset + 4);
        flags = source.byteAt(offset + 5);
    }

    public IndexRecord(byte[] source, int offset) {

        super(source, offset);

        kind = source[offset + 4] & 0xFF;
        flags = source[offset + 5] & 0xFF;
    }

    public IndexRecord(int value, int kind, int flags) {

        this.value = value;
        this.kind = kind;
        this.flags = flags;
    }

    public byte[] toBytes() {

        byte[] bytes = new byte[6];
        write(bytes, 0);
        return bytes;
    }

    @Override
    public void write(byte[] target, int offset) {

        super.write(target, offset);
        // Only the low eight bits of kind and flags survive the cast.
        target[offset + 4] = (byte) kind;
        target[offset + 5] = (byte) flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndexRecord that = (IndexRecord) o;
        // Equality and hashCode look at value alone, while COMPARATOR also orders by kind and
        // flags.
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    public static ArrayList readAll(ChunkBuffer locationBlock) throws IOException {

        ArrayList entries;
        if (locationBlock != null) {

            // Only whole records are read: a 20-byte block gives 3 records and its last 2 bytes
            // are ignored, and a null block gives an empty list.
            int count = locationBlock.size() / 6;
            entries = new ArrayList(count);

            for (int i = 0; i < count; i++)
                entries.add(new IndexRecord(locationBlock, i * 6));
        } else {
            entries = new ArrayList(0);
        }

        return entries;
    }
}
