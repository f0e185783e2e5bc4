/*
 * A fixed 6-byte index record: a 4-byte int key held in the inherited value field, plus a 2-byte
 * big-endian sub index. ORDER sorts by key and then by sub index, while equals and hashCode look
 * only at the key.
 */
package com.miroro.fora;

import java.io.IOException;
import java.util.Comparator;

public class FtsIndexRecord extends IntKey {
	/**
	 * Sorting uses the sub index, but equality does not, so two records can be equal yet sort
	 * apart.
	 */
	public static final Comparator ORDER = new IndexRecordComparator();
	
	public int subIndex;
	
	public FtsIndexRecord(ChunkBuffer buffer, int offset) throws IOException {
		this.value = readIntAt(buffer, offset);
		int i1 = buffer.byteAt(offset + 4);
		int i2 = buffer.byteAt(offset + 5);
		this.subIndex = (i1 << 8) + i2;
	}


	public FtsIndexRecord(byte[] buffer, int offset) {
		super(buffer, offset);
		// Masking makes the bytes unsigned. Bytes 0x01 and 0xFF give 256 + 255 = 511.
		int i1 = ((int)buffer[offset + 4]) & 0xFF; // convert from signed to unsigned
		int i2 = ((int)buffer[offset + 5]) & 0xFF;
		this.subIndex = (i1 << 8) + i2;
	}

	
	/**
	 * The second argument is stored as the sub index.
	 */
	public FtsIndexRecord(int hash, int offset) {
		this.value = hash;
		this.subIndex = offset;
	}

	public byte[] toBytes() {
		// Fixed size: 4-byte key plus 2-byte sub index
		byte[] dest = new byte[6];
		write(dest, 0);
		return dest;
	}

	/**
	 * Writes 6 bytes from destStart. A sub index of 511 becomes 0x01, 0xFF, and bits above 16 are
	 * lost.
	 */
	@Override public void write(byte[] dest, int destStart) {
		super.write(dest, destStart);

		// split the 2-byte sub index into 2 bytes
		dest[destStart + 4] = (byte)((subIndex >>> 8) & 0xFF);
		dest[destStart + 5] = (byte)(subIndex & 0xFF);
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		FtsIndexRecord that = (FtsIndexRecord) object;
		// The sub index is ignored here, to match hashCode.
		return value == that.value;
	}

	@Override public int hashCode() {
		return value;
	}

}
