package com.miroro.fora;

import java.io.File;

/**
 * Decides which regular files FileFinder collects.
 */
public interface FileFilter2 {
    boolean accept(File file);
}
