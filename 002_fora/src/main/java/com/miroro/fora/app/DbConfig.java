package com.miroro.fora.app;

import java.io.File;

/**
 * Configuration of a Db
 */
public final class DbConfig {
  /**
   * configuration label of index
   */
  public String label;

  /**
   * Folder name of db itself
   */
  public String folderName;

  /**
   * Path of folder
   */
  public String parentPath;

  /**
   * Deletes a dictionary
   *
   * @param baseDir
   */
  public final void deleteDictionary(final File baseDir) {
    // The reader is opened only to resolve its directory and config, and is closed before any file
    // is deleted.
    final FileDbReader db = new FileDbReader(baseDir, this);
    db.close();
    final File dir = new File(db.directory, db.config.parentPath);
    for (final File F : dir.listFiles()) {
      F.delete();
    }
    // Only direct children are removed first, so this fails and is logged if a subfolder remains.
    if (!dir.delete()) {
      AppController.logError("Can't Delete: " + db.config.toString());
    }
  }

  @Override
  public final String toString() {
    return parentPath + File.separator + folderName + " [" + label + "]";
  }

}
