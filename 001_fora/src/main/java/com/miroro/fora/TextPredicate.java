package com.miroro.fora;

/**
 * Метод отбора строк.
 */
public interface TextPredicate {
	/**
	 * Returns false to reject a text run; allTextMatches then reports false.
	 */
	boolean accept(String text);
}
