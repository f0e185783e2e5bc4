/*
 * Accepts every directory plus files whose names end in .idx or .idx.gz, checked by
 * FileUtils.endsWithAny.
 */
package com.miroro.fora;

import java.io.File;
import java.io.FileFilter;

final class IndexFileFilter implements FileFilter{
  @Override
  public boolean accept(File pathname) {
    return pathname.isDirectory() || FileUtils.endsWithAny(pathname, new String[]{".idx", ".idx.gz"});
  }
}
