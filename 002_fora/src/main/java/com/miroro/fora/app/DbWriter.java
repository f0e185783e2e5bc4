package com.miroro.fora.app;

import java.io.File;

/**
 * Generic Db Writer
 */
public interface DbWriter {
  /**
   * @param name
   * @param path
   */
  void addEntry(final String name, final String path);

  /**
   * @param name
   * @param path
   */
  void addEntry(final String name, final String[] path);

  /**
   * @return root
   */
  File getBaseDir();

  /**
   * Finishes writing and closes the files.
   *
   * @return the config of what was written
   */
  DbConfig getInfo();

  /**
   * @return selected
   */
  DbConfig getSelected();

  /**
   * Opens the files for writing.
   *
   * @return ready
   */
  boolean init();

  /**
   * Closes the files and deletes what was written, after a failed import.
   */
  void discard();
}
