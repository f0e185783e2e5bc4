package com.miroro.fora.ui.jlayer.converter;

public class Converter
{

  /** Callback interface for progress report. */
  public static interface ProgressListener
  {
  }

  /**
   * Implements the empty interface and declares no members.
   */
  public static class PrintWriterProgressListener
			   implements ProgressListener
  {
  }
}
