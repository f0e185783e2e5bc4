/*
 * Parses one index line made of a key, a tab, a base64 offset, a tab and a base64 length. It also
 * computes and caches a hash of the key's UTF-8 bytes on demand. Equality and hashCode look only
 * at the key.
 */
package com.miroro.fora;

import java.util.ArrayList;

public class IndexEntry {
	public String key;
	public long offset;
	public long length;
	public ArrayList children = new ArrayList(8);
	public ArrayList references = new ArrayList(8);
	
	private SixteenByteInteger cachedHash = null;
	
	public IndexEntry(String line) {
		int delim1 = line.indexOf("\t");
		// A line with fewer than two tabs leaves a delimiter at -1, and a substring call throws.
		int delim2 = line.indexOf("\t", delim1+1);
		this.key = line.substring(0, delim1);
		this.offset = DictLoader.decodeBase64(line.substring(delim1+1, delim2));
		this.length = DictLoader.decodeBase64(line.substring(delim2+1));
	}
	
	public SixteenByteInteger getHash() {
		// The hash is computed on the first call and reused, so changing key afterwards leaves the
		// cached value stale.
		if (cachedHash == null) { 
			byte[] bb;
			try {
				bb = key.getBytes("UTF-8");
			} catch (Exception e) {
				// Java platforms must support UTF-8, so this branch only satisfies the checked
				// exception.
				bb = new byte[0];
			}
			cachedHash = SixteenByteInteger.hashToInteger(bb, 0, bb.length);
		}
		return cachedHash;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		IndexEntry that = (IndexEntry) obj;
		if (key != null ? !key.equals(that.key) : that.key != null) return false;
		return true;
	}
	
	public int hashCode() {
		return (key != null ? key.hashCode() : 0);
	}
}
