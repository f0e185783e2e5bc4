/*
 * Wraps an int array as one table row; createArray builds n rows, each with its own zero-filled
 * array of m ints.
 */
package com.miroro.fora;

public class IntRow {
  public int[] values;

  public IntRow(int[] array) {
    values = array;
  }

  public static IntRow[] createArray(int n, int m) {
    IntRow[] a = new IntRow[n];

    for (int i = 0; i < a.length; ++i) {
      a[i] = new IntRow(new int[m]);
    }

    return a;
  }
}
