/*
 * Receives the text from an input dialog; implementations handle null or empty text themselves.
 */
package com.miroro.fora;

public interface TextInputListener {
	public abstract void onTextEntered(String result);
}
