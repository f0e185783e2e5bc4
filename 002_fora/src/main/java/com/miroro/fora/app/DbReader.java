package com.miroro.fora.app;

/**
 * Generic Db Reader
 */
public interface DbReader {

  /**
   * @return loaded
   */
  boolean isLoaded();

  /**
   * @param word
   * @return all entries
   */
  String[] findAll(final String word);

  void refresh();

  /**
   * @param word
   * @return matching keys
   */
  String[] findByPrefix(final String word);

}
