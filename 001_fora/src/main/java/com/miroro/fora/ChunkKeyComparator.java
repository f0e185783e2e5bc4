/*
 * Orders chunk storages by comparing their markers as strings, so DictBuilder.build processes
 * chunks in marker order.
 */
package com.miroro.fora;

import java.util.Comparator;

class ChunkKeyComparator implements Comparator<SpillableStorage> {
	
	final DictBuilder builder;
	
	ChunkKeyComparator(DictBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public int compare(SpillableStorage arg0, SpillableStorage arg1) {
		return arg0.getMarker().compareTo(arg1.getMarker());
	}
}
