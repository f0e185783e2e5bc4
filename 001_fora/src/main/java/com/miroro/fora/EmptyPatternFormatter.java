package com.miroro.fora;

final class EmptyPatternFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    // parts[1] is used as the CSS padding length, for example "2em". The non-breaking space keeps
    // the span non-empty.
    return "<span style=\"padding-left:" + parts[1] + ";\">&nbsp;</span>";
  }
}
