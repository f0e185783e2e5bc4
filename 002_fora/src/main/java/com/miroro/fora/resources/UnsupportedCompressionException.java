package com.miroro.fora.resources;

/**
 * Class that represents the exception object that rises when the extractor
 * does not support the compression type of the specified file.
 */
public final class UnsupportedCompressionException extends RuntimeException {

  /**
   * Unchecked, so extractTo callers need not catch it. Example message: Compressed file "a.rar" is
   * not supported.
   */
  public UnsupportedCompressionException(String file) {
    super("Compressed file \"" + file + "\" is not supported.");
  }
}
