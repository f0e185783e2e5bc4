package com.miroro.fora;

final class CenterFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    // parts[1] is inserted unchanged into the markup; parts[0] is not used.
    return "<div style=\"text-align:center;\">" + parts[1] + "</div>";
  }
}
