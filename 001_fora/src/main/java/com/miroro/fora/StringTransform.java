package com.miroro.fora;

/**
 * Maps one string to another.
 */
public interface StringTransform {
  public String transform(String s1);
}
