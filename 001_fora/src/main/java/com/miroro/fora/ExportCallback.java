/*
 * Receives the number of exported entries, or -1 when the export failed.
 */
package com.miroro.fora;

public interface ExportCallback {
	void onDone(int count);
}
