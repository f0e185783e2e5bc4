package com.miroro.fora;

/**
 * Return a string.
 */
public interface StringCallback
{
	/**
	 * Called with the resulting string.
	 */
	void onString(String result);
}
