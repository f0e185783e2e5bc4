package com.miroro.fora;

/**
 * Maps one string to another.
 */
public interface TextTransformer {
  public String decode(String s1);
}
