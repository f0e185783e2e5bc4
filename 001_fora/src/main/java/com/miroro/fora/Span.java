package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used to identify a range of text in a string using a
 * starting and ending index.
 */
public class Span {
  /**
   * start and end are both inclusive indices.
   */
  public int start;
  public int end;

  public Span(int start, int end) {
    this.start = start;
    this.end = end;
  }

  public int length() {
    // Inclusive bounds, so Span(3, 5) has length 3.
    return end - start + 1;
  }

  public boolean overlaps(Span other) {
    // Returns true only when other lies entirely within this span; a partial overlap gives false.
    return covers(other.start, other.end);
  }

  /**
   * @param start The start of the range to test.
   * @param end The end of the range to test.
   *
   * @return {@code true} if the span fully contains the range
   * defined by {@code start} and {@code end}.
   */
  public boolean covers(int start, int end) {
    if ((start < this.start) || (end > this.end)) {
      return false;
    }

    return true;
  }

  /**
   * @param s The string to search.
   * @param pairs Pairs of opening and closing delimiters, matched case-insensitively.
   *
   * @return List of {@code Span}, with {@code start} set to the index of an
   * opener and {@code end} set to the index of the last character of the
   * closer matched to it.
   */
  public static ArrayList findSpans(String s, String[][] pairs) {
    // Openers are recorded at match start and closers at match end. Each closer, left to right,
    // pairs with the latest unused opener before it; closers with no such opener are dropped.
    // Results are grouped by pair, not sorted.
    ArrayList spans = new ArrayList(16);

    for (int i = 0; i < pairs.length; ++i) {
      String[] pair = pairs[i];

      Pattern openingTag = Pattern.compile(Pattern.quote(pair[0]), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      Pattern closingTag = Pattern.compile(Pattern.quote(pair[1]), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

      ArrayList openers = new ArrayList(4);
      ArrayList closers = new ArrayList(4);

      for (Matcher m = openingTag.matcher(s); m.find(); ) {
        // Openers are added in ascending order, so scanning backwards finds the latest one before
        // a closer.
        openers.add(new Integer(m.start()));
      }

      for (Matcher m = closingTag.matcher(s); m.find(); ) {
        closers.add(new Integer(m.end()));
      }

      while ((openers.size() != 0) && (closers.size() != 0)) {
        boolean found = false;

        for (int ci = 0; (ci < closers.size()) && !found; ++ci) {
          Integer close = (Integer) closers.get(ci);

          for (int oi = openers.size() - 1; (oi >= 0) && !found; --oi) {
            Integer open = (Integer) openers.get(oi);

            // A Span needs at least one char between the opener's start and the closer's end.
            if (open < close) {
              Span span = new Span(open.intValue(), close.intValue() - 1);

              spans.add(span);
              // open is an Integer, so this calls remove(Object) by value. An int here would
              // remove by index instead.
              openers.remove(open);
              closers.remove(close);
              found = true;
            }
          }

          if (!found) {
            closers.remove(close);
            --ci;
          }
        }
      }
    }

    return spans;
  }

  /**
   * @param s The string that {@code spans} refers to (indices point into it).
   * @param spans Spans to filter.
   * @param pattern Regular expression that the substring of {@code s} that
   * each member of {@code spans} covers must match.
   *
   * @return The elements of spans which matched {@code pattern}, entirely
   * discarding the rest.
   */
  public static ArrayList filterByPattern(String s, ArrayList spans, Pattern pattern) {
    ArrayList filtered = new ArrayList(spans.size());

    for (Iterator it = spans.iterator(); it.hasNext(); ) {
      Span span = (Span) it.next();
      // end is inclusive, hence the +1.
      String sub = s.substring(span.start, span.end + 1);

      if (pattern.matcher(sub).matches()) filtered.add(span);
    }

    return filtered;
  }

  /**
   * Sorts a list of {@code Span} by the {@code start} fields.
   *
   * @param spans The list of {@code Span} to sort.
   */
  public static void sortSpans(ArrayList spans) {
    Collections.sort(spans, new SpanStartComparator());
  }

  /**
   * Removes every span that is contained in another span of a different length.
   *
   * @param spans The list of spans. Note that it is modified.
   */
  public static void removeNested(ArrayList spans) {
    boolean[] remove = new boolean[spans.size()];

    for (int i = 0; i < remove.length; ++i) {
      remove[i] = false;
    }

    // Compares every ordered pair, so this is quadratic in the number of spans.
    for (int i = 0; i < spans.size(); ++i) {
      for (int j = 0; j < spans.size(); ++j) {
        if (i != j) {
          Span outside = (Span) spans.get(i);
          Span inside = (Span) spans.get(j);

          // spans of the same length are never removed
          remove[j] = remove[j] || ((outside.length() != inside.length()) && outside.overlaps(inside));
        }
      }
    }

    // walk backwards so we don't have to renumber...
    for (int i = remove.length - 1; i >= 0; --i) {
      if (remove[i]) {
        spans.remove(i);
      }
    }
  }

  /**
   * Removes the ranges covered by {@code spans} from the String {@code s}.
   *
   * @param s The string to transform.
   * @param spans The spans which indicate the substrings of {@code s} to delete.
   *
   * @return The String {@code s}, after removing the ranges of
   * {@code spans}.
   */
  public static String removeSpans(String s, ArrayList spans) {
    // Expects spans sorted by start and not nested, for example after sortSpans and removeNested.
    // For example "abcdef" with Span(1, 2) gives "adef".
    StringBuilder sb = new StringBuilder(s.length());
    int prev = 0;

    for (Iterator it = spans.iterator(); it.hasNext(); ) {
      Span entry = (Span) it.next();

      if (prev < entry.start) {
        sb.append(s.substring(prev, entry.start));
      }

      prev = entry.end + 1;
    }

    sb.append(s.substring(prev));

    return sb.toString();
  }

  /**
   * @param o1 Another object.
   *
   * @return Whether it is a Span that starts and ends at the same places.
   */
  @Override
  public boolean equals(Object o1) {
    if (this == o1) return true;

    // getClass makes instances of different subclasses never equal.
    if ((o1 == null) || (getClass() != o1.getClass())) return false;

    Span that = (Span) o1;

    if (end != that.end) return false;

    return start == that.start;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares.
    int result = start;
    result = 31 * result + end;

    return result;
  }
}
