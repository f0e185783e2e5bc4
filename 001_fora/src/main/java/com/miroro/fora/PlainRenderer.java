package com.miroro.fora;

final class PlainRenderer implements TagRenderer {
  @Override
  public String render(String[] parts) {
    // Returns parts[2] only.
    return parts[2];
  }
}
