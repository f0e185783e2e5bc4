package com.miroro.fora;

final class IndentRenderer implements TagRenderer {
  @Override
  public String render(String[] parts) {
    // parts[1] is used as the CSS padding length, for example "2em". The non-breaking space keeps
    // the span non-empty.
    return "<span style=\"padding-left:" + parts[1] + ";\">&nbsp;</span>";
  }
}
