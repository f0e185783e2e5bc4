package com.miroro.fora;

final class CommentFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    // Returns parts[2] only.
    return parts[2];
  }
}
