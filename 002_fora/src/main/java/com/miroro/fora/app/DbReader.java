package com.miroro.fora.app;

/**
 * Generic Db Reader
 */
public interface DbReader {

  /**
   * @return loaded
   */
  boolean open();

  /**
   * @param word
   * @return all entries
   */
  String[] getValues(final String word);

  void close();

  /**
   * @param word
   * @return matching keys
   */
  String[] getEntries(final String word);

}
