/*
 * Describes the DICTD format, id 4, whose entry file ends in .index. A file is only accepted when
 * it has that suffix and NameFormatter reports a companion file with the suffix .dict or .dict.dz.
 */
package com.miroro.fora.io;

import java.io.File;

import common.util.file.names.NameFormatter;

public final class DictdType implements DictionaryType {
	private int			typeId			= 4;
	private String		displayName		= "DICTD Dictionary";
	private String[]	extensions		= { "index" };

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "DICTD";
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
		// The suffix test comes first, so the companion lookup only runs for .index names.
		if (dictionaryFile.getName().endsWith("." + extensions[0])
				&& NameFormatter.hasCompanionFile(dictionaryFile, new String[] { ".dict", ".dict.dz" }))
			return true;
		return false;
	}
}
