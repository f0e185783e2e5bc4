/*
 * Contract for one dictionary format: its id, names, file extensions and a file test.
 */
package com.miroro.fora.io;

import java.io.File;

public interface DictionaryType {
	public int getTypeId();

	public String getTypeName();

	public String getDisplayName();

	public String[] getExtensions();

	public boolean accepts(File dictionaryFile);
}
