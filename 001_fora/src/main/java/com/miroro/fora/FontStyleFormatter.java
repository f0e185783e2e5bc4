package com.miroro.fora;

final class FontStyleFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    String w = parts[1];
    String t = parts[2];
    // Keeps the text after the first '|', then after the first '='. For example "x|size=foo" gives
    // "foo".
    int p = t.indexOf("|");

    if (p != -1) {
      t = t.substring(p + 1);
    }

    p = t.indexOf("=");

    if (p != -1) {
      t = t.substring(p + 1);
    }

    // Style names match case-insensitively; an unknown name returns the bare text.
    w = w.toLowerCase();

    if ("small".equals(w)) {
      return "<small>" + t + "</small>";
    }

    if ("big".equals(w) || "huge".equals(w)) {
      return "<big>" + t + "</big>";
    }

    if ("bold".equals(w)) {
      return "<b>" + t + "</b>";
    }

    if ("italic".equals(w)) {
      return "<i>" + t + "</i>";
    }

    if ("underline".equals(w)) {
      return "<u>" + t + "</u>";
    }

    if ("invisible".equals(w)) {
      // Replaces every char except line terminators with a space, keeping the length.
      return t.replaceAll(".", " ");
    }

    if ("sub".equals(w)) {
      return "<sub>" + t + "</sub>";
    }

    if ("sup".equals(w)) {
      return "<sup>" + t + "</sup>";
    }

    return t;
  }
}
