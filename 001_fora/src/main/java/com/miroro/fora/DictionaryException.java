/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package com.miroro.fora;

public class DictionaryException extends RuntimeException {
	
	public DictionaryException(String string) {
		super(string);
	}
}
