/*
 * Orders IndexEntry objects by comparing the values returned by getHash; DictBuilder uses this
 * order to find duplicate entries.
 */
package com.miroro.fora;

import java.util.Comparator;

class WordKeyComparator implements Comparator<IndexEntry> {
	
	final DictBuilder builder;
	
	WordKeyComparator(DictBuilder builder) {
		this.builder = builder;
	}
	
    public int compare(IndexEntry arg0, IndexEntry arg1) {
        return arg0.getHash().compareTo(arg1.getHash());
    }
}
