package com.miroro.fora;

/**
 * Provides measurements of the similarity and distances of sequences of characters.
 */
public class LanguageHelper {
  /**
   * Computes the Levenshtein distance of the given {@code Strings}. Substitutions
   * are exactly as bad as insertions and removals.
   *
   * @param first One {@code String}.
   * @param second Another {@code String}.
   *
   * @return The minimum number of insertions, removals and substitutions required to
   * transform <code><i>first</i></code> to <code><i>second</i></code>; when both are
   * non-empty, that number multiplied by 10.
   */
  public static int distance(CharSequence first, CharSequence second) {
    if ((first == null) || (second == null)) {
      throw new IllegalArgumentException("Strings must not be null");
    }

    int n = first.length();
    int m = second.length();

    // Empty input returns the other length unscaled. For example ("", "abc") gives 3, while ("a",
    // "abc") gives 20.
    if (n == 0) return m;
    else if (m == 0) return n;
    // Swaps so that the rows are sized by the shorter string.
    if (n > m) {
      CharSequence tmp = first;
      first = second;
      second = tmp;
      n = m;
      m = second.length();
    }

    int p[] = new int[n + 1];
    int d[] = new int[n + 1];
    int _d[];
    int i, j, cost;
    char t_j;

    for (i = 0; i <= n; i++) p[i] = i;

    for (j = 1; j <= m; j++) {
      t_j = second.charAt(j - 1);
      d[0] = j;

      for (i = 1; i <= n; i++) {
        cost = (first.charAt(i - 1) == t_j) ? 0 : 1;
        // The three terms are insertion, deletion, and substitution or match.
        d[i] = Math.min(Math.min(d[i - 1] + 1, p[i] + 1), p[i - 1] + cost);
      }

      // Swaps the rows; after the last column, p holds the final row.
      _d = p;
      p = d;
      d = _d;
    }

    return p[n] * 10;
  }
}
