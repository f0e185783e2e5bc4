/*
 * Describes the native Fora format, id 1, with the single extension fdic. A file is accepted on
 * its name alone, case-sensitively, so "a.fdic" passes but "A.FDIC" does not.
 */
package com.miroro.fora.io;

import java.io.File;

public final class FdicType implements DictionaryType {
	private int			typeId			= 1;
	private String		displayName		= "Fora Dictionary";
	private String[]	extensions		= { "fdic" };

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "NativeFDic";
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}

	@Override
	public final String[] getExtensions() {
		return extensions;
	}

	@Override
	public final boolean accepts(File dictionaryFile) {
		return dictionaryFile.getName().endsWith("." + extensions[0]);
	}
}
