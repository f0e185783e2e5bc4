package com.miroro.fora;

final class AbbrFormatter implements MatchFormatter {
  @Override
  public String format(String[] parts) {
    String w = parts[1];
    String t = parts[2];
    String s = parts[3];
    // Only the text before the first '|' in parts[3] is used, trimmed. For example "word | x"
    // gives "word".
    int p = s.indexOf("|");

    if (p != -1) {
      s = s.substring(0, p).trim();
    }

    // "abbrlink" matches case-insensitively and renders a bword link instead of an abbr.
    if ("abbrlink".equals(w.toLowerCase())) {
      return "<a href=\"bword://" + s + "\">" + t + "</a>";
    }

    return "<abbr title=\"" + s + "\">" + t + "</abbr>";
  }
}
