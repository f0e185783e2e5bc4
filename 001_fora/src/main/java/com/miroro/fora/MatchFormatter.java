package com.miroro.fora;

/**
 * Implementations read parts by position, so callers must supply as many parts as each renderer
 * reads.
 */
public interface MatchFormatter {
  /**
   * Turns the parts of a matched markup template into its rendered text.
   *
   * @param parts The matched parts of the template.
   *
   * @return The rendered text.
   */
  public String format(String[] parts);
}
