/*
 * Orders IndexEntry objects by their key string; DictBuilder uses it to put merged entries in key
 * order.
 */
package com.miroro.fora;

import java.util.Comparator;

class WordComparator implements Comparator<IndexEntry> {
	
	final DictBuilder builder;
	
	WordComparator(DictBuilder builder) {
		this.builder = builder;
	}
	
    public int compare(IndexEntry arg0, IndexEntry arg1) {
        return arg0.key.compareTo(arg1.key);
    }
}
