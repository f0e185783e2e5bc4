/*
 * Gives one byte-addressable view over a chunk that can live in three places: a caller's byte
 * array, a range of a DictReader not yet read, or a region of a spill file. byteAt and setByteAt
 * check the array first, then the spill file, and otherwise read the range into memory once and
 * retry, so the first access decides where later ones go. spill divides a set of chunks between
 * memory and one file under a size budget, and allPresent checks that a set has no null slots.
 */
package com.miroro.fora;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ChunkBuffer {

    /**
     * Source, offset and size say where lazily loaded bytes come from; offset stays -1 for
     * array-backed chunks.
     */
    private DictReader source = null;
    private long offset = -1;
    private long size = -1;

    private byte[] data = null;

    /**
     * Set by writeTo; once set, and while data is still null, reads and writes go to this file at
     * fileOffset plus the index.
     */
    private RandomAccessFile file = null;
    private long fileOffset = -1;

    public ChunkBuffer(byte[] data, long size) {
        this.data = data;
        this.size = size;
    }

    public ChunkBuffer(DictReader source, long offset, long size) {
        this.source = source;
        this.offset = offset;
        this.size = size;
    }

    public int size() {
        return (int) size;
    }

    public int byteAt(int index) throws IOException {

        // Array bytes are signed, so masking with 0xFF returns 0..255, the same range
        // RandomAccessFile.read gives for a byte.
        if (data != null)
            return data[index] & 0xFF;

        if (file != null)
        {
            file.seek(fileOffset + index);
            return file.read();
        }

        // After load fills data, the recursive call takes the array branch, so it recurses only
        // once.
        load();
        return byteAt(index);
    }

    public void setByteAt(int index, int value) throws IOException {

        if (data != null)
            data[index] = (byte) value;

        else if (file != null)
        {
            file.seek(fileOffset + index);
            file.write(value);
        }

        else
        {
            load();
            setByteAt(index, value);
        }
    }

    public void load() throws IOException {

        // Reads size bytes starting at offset in the source, so the whole chunk must fit in one
        // array.
        data = new byte[(int) size];
        source.seek(offset);
        source.read(data, 0, data.length);
    }

    public void writeTo(RandomAccessFile file, long offset) throws IOException {

        // Records the target before copying, so later byteAt and setByteAt calls on a chunk with
        // no array use this copy instead of the source.
        this.file = file;
        this.fileOffset = offset;

        // Copies in 2048-byte steps; with size 5000 the reads ask for 2048, 2048, then 904 bytes.
        byte[] buf = new byte[2048];
        long remaining = size;

        source.seek(this.offset);
        file.seek(offset);

        while (remaining > 0) {

            int count = source.read(buf, 0, (int) Math.min(buf.length, remaining));

            // A read of zero or fewer bytes ends the copy early and leaves the rest of the region
            // as it was.
            if (count <= 0)
                break;

            file.write(buf, 0, count);
            remaining -= count;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChunkBuffer block = (ChunkBuffer) o;
        // Identity rests on source, offset and size only; the data array and spill file are not
        // compared, which matches hashCode.
        return size == block.size && offset == block.offset && (source != null ? source.equals(block.source) : block.source == null);
    }

    @Override
    public int hashCode() {
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (int) (offset ^ (offset >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }

    // Moves the largest blocks into a file until the rest fits desirableSize; loads the rest into memory
    public static RandomAccessFile spill(ChunkBuffer[] blocks, long desirableSize, File file) throws IOException {

        RandomAccessFile writeFile = null;

        long totalSize = 0;

        for (ChunkBuffer block : blocks)
            totalSize += block.size();

        boolean[] spilled = new boolean[blocks.length];
        for (int i = 0; i < spilled.length; i++)
            spilled[i] = false;

        long spillSize = totalSize;
        // Each pass marks the largest unspilled chunk, with ties going to the lowest index, then
        // recomputes what stays in memory. With sizes 10, 40, 30 and a budget of 35, it marks 40,
        // leaving 40 in memory. It then marks 30, leaving 10, and stops.
        while (spillSize > desirableSize) {

            int largest = Integer.MIN_VALUE;
            int j = -1;

            for (int i = 0; i < spilled.length; i++) {

                if (!spilled[i]) {

                    ChunkBuffer block = blocks[i];
                    if (block.size() > largest) {

                        largest = block.size();
                        j = i;
                    }
                }
            }

            spilled[j] = true;

            spillSize = totalSize;
            for (int i = 0; i < spilled.length; i++)
                if (spilled[i])
                    spillSize -= blocks[i].size();
        }

        // Spilled chunks are packed back to back in array order; in the example above, the 40-byte
        // chunk goes at 0 and the 30-byte one at 40.
        long offset = 0;
        for (int i = 0; i < blocks.length; i++) {

            ChunkBuffer block = blocks[i];

            if (spilled[i]) {

                if (writeFile == null)
                {
                    // The file is opened on first need and sized to the total of all chunks, not
                    // just the spilled ones; if nothing spills, null is returned.
                    writeFile = new RandomAccessFile(file, "rw");
                    writeFile.setLength(totalSize);
                }

                block.writeTo(writeFile, offset);
                offset += block.size();
            }
            else
                block.load();
        }

        return writeFile;
    }

    /**
     * True when no slot is null; an empty array also gives true.
     */
    public static boolean allPresent(ChunkBuffer[] seekBlocks) {

        for (ChunkBuffer byteBuffer : seekBlocks)
            if (byteBuffer == null)
                return false;

        return true;
    }
}
