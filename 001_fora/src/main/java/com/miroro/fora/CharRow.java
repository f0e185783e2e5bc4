package com.miroro.fora;

/**
 * Wraps a {@code char} array as one row of a two-dimensional table.
 */
public class CharRow {
  public char[] chars;

  public CharRow(char[] array) {
    chars = array;
  }

  /**
   * Creates n rows, each with its own array of m zero chars.
   */
  public static CharRow[] createArray(int n, int m) {
    CharRow[] a = new CharRow[n];

    for (int i = 0; i < a.length; ++i) {
      a[i] = new CharRow(new char[m]);
    }

    return a;
  }
}
