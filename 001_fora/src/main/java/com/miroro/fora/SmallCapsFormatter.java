package com.miroro.fora;

final class SmallCapsFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    // parts[1] is inserted unchanged into the markup; parts[0] is not used.
    return "<span style=\"font-variant:small-caps;\">" + parts[1] + "</span>";
  }
}
