/*
 * Pairs a base letter with its variant characters, sorted here because AccentFolder.fold
 * binary-searches them.
 */
package com.miroro.fora;

import java.util.Arrays;

class FoldRule {
  public char[] variants;

  public char base;

  public FoldRule(String variants, char base) {
    char[] sorted = variants.toCharArray();
    java.util.Arrays.sort(sorted);

    this.variants = sorted;
    this.base = base;
  }
}
