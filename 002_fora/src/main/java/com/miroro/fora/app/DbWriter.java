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
  void setValue(final String name, final String path);

  /**
   * @param name
   * @param path
   */
  void setValues(final String name, final String[] path);

  /**
   * @return root
   */
  File getBaseDir();

  /**
   * @return default
   */
  DbConfig getDefault();

  /**
   * @return selected
   */
  DbConfig getSelected();

  /**
   * @return ready
   */
  boolean isReady();
}
