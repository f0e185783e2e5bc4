/*
 * Receives the number of entries that a history count produced.
 */
package com.miroro.fora;

public interface CountCallback {
	void onCount(int count);
}
