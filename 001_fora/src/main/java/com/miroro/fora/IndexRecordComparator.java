/*
 * Orders FtsIndexRecord values by key and then by sub index.
 */
package com.miroro.fora;

import java.util.Comparator;

// Comparator which checks hash first, and also secondary index.

final class IndexRecordComparator implements Comparator {
  public int compareRecords(FtsIndexRecord record1, FtsIndexRecord record2) {
    int key1 = record1.value;
    int key2 = record2.value;

    int subIndex1 = record1.subIndex;
    int subIndex2 = record2.subIndex;

    // Uses comparisons rather than subtraction, so extreme int keys cannot overflow. Keys 5 and 5
    // with sub indexes 2 and 7 give -1.
    return key1 < key2 ? -1 : key1 > key2 ? +1
      : subIndex1 < subIndex2 ? -1 : subIndex1 > subIndex2 ? +1 : 0;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareRecords((FtsIndexRecord) o1, (FtsIndexRecord) o2);
  }

}
