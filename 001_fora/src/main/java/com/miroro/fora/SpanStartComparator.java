/*
 * Orders Span objects by start alone, for Span.sortSpans. Equal starts compare as zero, so the
 * stable sort keeps their existing order.
 */
package com.miroro.fora;

import java.util.Comparator;

final class SpanStartComparator implements Comparator {
  public int compareStart(Span o1, Span o2) {
    int start1 = o1.start;
    int start2 = o2.start;

    return (start1 < start2) ? -1 : ((start1 > start2) ? 1 : 0);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareStart((Span) o1, (Span) o2);
  }
}
