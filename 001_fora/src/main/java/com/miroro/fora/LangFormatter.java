package com.miroro.fora;

final class LangFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    // Reads parts[1] and parts[2], so parts needs at least three elements; parts[0] is not used.
    return parts[1] + ": " + parts[2];
  }
}
