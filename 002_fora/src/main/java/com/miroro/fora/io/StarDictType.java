/*
 * Describes the StarDict format, id 5, whose entry file ends in .idx. A file is only accepted when
 * it has that suffix and NameFormatter reports a companion file with the suffix .dict or .dict.dz.
 */
package com.miroro.fora.io;

import java.io.File;

import common.util.file.names.NameFormatter;

public final class StarDictType implements DictionaryType {
	private int			typeId			= 5;
	private String		displayName		= "StarDict Dictionary";
	private String[]	extensions		= { "idx" };

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "StarDict";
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
		// The cheap suffix test runs first, so the companion lookup is made only for .idx names.
		if (dictionaryFile.getName().endsWith("." + extensions[0])
				&& NameFormatter.hasCompanionFile(dictionaryFile, new String[] { ".dict", ".dict.dz" }))
			return true;
		return false;
	}
}
