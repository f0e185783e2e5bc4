package com.miroro.fora;

import java.io.File;

/**
 * Return a file from the file system.
 */
public interface FileCallback
{
	/**
	 * Called with the chosen file.
	 */
	void onFile(File result);
}
