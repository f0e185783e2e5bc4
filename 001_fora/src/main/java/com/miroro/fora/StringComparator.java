/*
 * Compares strings in natural String order; DictBuilder uses it to sort each chunk's lines before
 * writing.
 */
package com.miroro.fora;

import java.util.Comparator;

class StringComparator implements Comparator<String> {
	
	final DictBuilder builder;
	
	StringComparator(DictBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public int compare(String arg0, String arg1) {
		return arg0.compareTo(arg1);
	}
}
