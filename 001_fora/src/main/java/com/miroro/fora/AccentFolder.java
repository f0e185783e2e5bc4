package com.miroro.fora;

import java.util.Arrays;

/** Folds accented Greek letters to their unaccented base letters. */
public class AccentFolder {
  /**
   * Each rule lists the characters that fold to one base letter, with the base letter itself
   * included so it maps to itself. Lists may hold duplicates and any order because FoldRule sorts
   * them. Rules are tried in array order, so a character listed in two rules folds to the earlier
   * rule's base.
   */
  private static final FoldRule[] rules = {
    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03b1\u03ac\u03ac\u1fb3\u1f00\u1f05\u1f04\u1f01\u1f70"
        + "\u1f02\u1f03\u1f04\u1f84\u1f87\u1f86\u1fb7\u1f85\u1fb6\u1fb4\u1f81"
        + "\u1f86\u1fb7\u1f07\u1f84\u1fb4\u1f81\u1f80\u1f05\u1f80\u1fb3\u1f85"
        + "\u1f03\u1f02\u1f06\u1fb6\u1f70\u1f01\u1f00\u1f07\u1f06", '\u03b1'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u0391\u0386\u0386\u1f8e\u1f8d\u1f8c\u1f89\u1f8c\u1f89\u1f0a"
        + "\u1fba\u1f09\u1f88\u1fbc\u1fba\u1f0a\u1f0b\u1f08\u1f09\u1f0c\u1f8f"
        + "\u1f8e\u1f8d\u1f0d\u1f0b\u1f0c\u1fbc\u1f0f\u1f0e\u1f89\u1f88\u1fbc"
        + "\u1f8c\u1f8d\u1f88\u1f08\u1f8c\u1f8f\u1fbc\u1f0f\u1f0e\u1f0d\u1f8f"
        + "\u1f89\u1f8e\u1f8d\u1f8e", '\u0391'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03b5\u03ad\u03ad\u1f14\u1f13\u1f12\u1f72\u1f11\u1f10\u1f11"
        + "\u1f15\u1f72\u1f12\u1f13\u1f15\u1f14", '\u03b5'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u0395\u0388\u0388\u1f1b\u1f18\u1f19\u1fc8\u1f18\u1f1a"
        + "\u1fc8\u1f1d\u1f1c\u1f19\u1f1d\u1f1c\u1f1b\u1f1a", '\u0395'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03b7\u03ae\u03ae\u1f27\u1fc6\u1f26\u1fc6\u1f25\u1f96"
        + "\u1f90\u1f27\u1fc7\u1f74\u1f24\u1f25\u1f21\u1f23\u1f20\u1f22\u1fc3"
        + "\u1f91\u1f94\u1f97\u1f22\u1f74\u1f21\u1f20\u1f23\u1f24\u1f95"
        + "\u1f96\u1f97\u1fc4\u1f91\u1f90\u1fc3\u1fc7\u1fc4\u1f94\u1f95", '\u03b7'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u0397\u0389\u0389\u1f99\u1f98\u1f9f\u1fcc\u1f9c\u1f2c"
        + "\u1f2b\u1f2a\u1f98\u1f9e\u1f98\u1f9d\u1f9f\u1f9e\u1fcc\u1f9f\u1f9e"
        + "\u1f9d\u1f99\u1f9c\u1f9d\u1f2d\u1f2e\u1f2f\u1f2e\u1f99\u1f9e\u1fcc"
        + "\u1f9d\u1fcc\u1f98\u1f99\u1f9c\u1f9f\u1f2d\u1f28\u1f29\u1fca\u1f2f"
        + "\u1f29\u1fca\u1f2c\u1f28\u1f2b\u1f2a", '\u0397'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03b9\u03af\u03af\u03ca\u0390\u1f31\u1f30\u1f32\u1f30"
        + "\u1f35\u1f34\u1f76\u1f31\u1f33\u1f32\u1f37\u1f34\u1f35\u1f36\u1fd6"
        + "\u1f36\u1f33\u1fd6\u1f37", '\u03b9'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u0399\u038a\u038a\u03aa\u1f3e\u1f3f\u1f38\u1f39\u1fda"
        + "\u1f3a\u1f3f\u1f3c\u1f3d\u1f3b\u1f39\u1f38\u1fda\u1f3c\u1f3d\u1f3a"
        + "\u1f3b\u1f3e", '\u0399'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03bf\u03cc\u03cc\u1f45\u1f40\u1f41\u1f78\u1f43\u1f44"
        + "\u1f42\u1f44\u1f42\u1f43\u1f40\u1f45\u1f41\u1f78", '\u03bf'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u039f\u038c\u038c\u1f49\u1f48\u1f4b\u1f4c\u1f4d\u1ff8"
        + "\u1f4a\u1ff8\u1f49\u1f48\u1f4a\u1f4c\u1f4b", '\u039f'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03c1\u1fe4", '\u03c1'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u03a1\u1fec", '\u03a1'),

    /** Lower-case Greek diacritics and tonos (variant of sigma) */
    new FoldRule("\u03c3\u03c2", '\u03c3'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03c5\u03cd\u03cd\u03cb\u03b0\u1f57\u1f51\u1f50\u1f51"
        + "\u1f54\u1f53\u1f52\u1f53\u1f7a\u1f54\u1f55\u1f50\u1f7a\u1f56\u1f57"
        + "\u1f56\u1fe6\u1f52\u1fe6", '\u03c5'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u03a5\u038e\u038e\u03ab\u1f5b\u1fea\u1f59\u1f5d\u1fea"
        + "\u1f5f\u1f5d\u1f5b\u1f5f", '\u03a5'),

    /** Lower-case Greek diacritics and tonos. */
    new FoldRule("\u03c9\u03ce\u03ce\u1fa0\u1fa1\u1fa6\u1f65\u1ff6\u1f66\u1f67"
        + "\u1ff3\u1ff7\u1fa5\u1f62\u1f7c\u1f61\u1f60\u1f63\u1f64\u1ff4\u1fa4"
        + "\u1fa7\u1fa6\u1ff7\u1fa5\u1fa4\u1ff4\u1f61\u1f60\u1fa1\u1f7c\u1f62"
        + "\u1f63\u1f67\u1f66\u1f64\u1ff6\u1fa0\u1f65\u1ff3", '\u03c9'),

    /** Upper-case Greek diacritics and tonos. */
    new FoldRule("\u03a9\u038f\u038f\u1faf\u1fae\u1fad\u1fac\u1fa9\u1fa8"
        + "\u1ffc\u1f6f\u1f6e\u1f68\u1f69\u1ffa\u1fac\u1fad\u1f6b\u1f6d\u1f6c"
        + "\u1f6a\u1f6d\u1f6e\u1f6f\u1f6b\u1f6a\u1faf\u1ffa\u1f69\u1f68"
        + "\u1ffc\u1fa8\u1fae\u1fa9\u1fac\u1fad\u1faf\u1fae\u1fa9\u1fa8"
        + "\u1ffc\u1faf\u1fae\u1ffc\u1fad\u1fac\u1fa8\u1fa9", '\u03a9')
  };

  /**
   * Maps each char on its own, so the output always has the same length as the input. Chars in no
   * rule are copied unchanged, and each half of a surrogate pair is checked separately. An empty
   * string gives an empty string; null throws NullPointerException.
   */
  public static String fold(String text) {
    char[] u = text.toCharArray();
    char[] v = new char[u.length];

    for (int i = 0; i < u.length; ++i) {
      char c = u[i];
      // The default is the char itself; a matching rule overwrites it.
      v[i] = c;

      for (FoldRule rule : rules) {
        // binarySearch relies on FoldRule having sorted variants. On an unsorted array it could
        // miss chars that are present.
        if (java.util.Arrays.binarySearch(rule.variants, c) >= 0) {
          v[i] = rule.base;
          // The first matching rule wins, so later rules are not consulted.
          break;
        }
      }
    }

    return new String(v);
  }
}
