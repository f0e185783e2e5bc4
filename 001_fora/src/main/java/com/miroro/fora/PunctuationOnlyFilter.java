/*
 * Adapts WikiTextCleaner.isPunctuationOnly to the TextPredicate interface for single words.
 */
package com.miroro.fora;

final class PunctuationOnlyFilter implements TextPredicate {
  @Override
  public boolean accept(String word) {
    return WikiTextCleaner.isPunctuationOnly(word);
  }
}
