/*
 * Describes the XDXF format, id 3, accepted by a case-sensitive .xdxf suffix on the name.
 * DictionaryFiles.getDictionaryName handles this id specially by prefixing the parent folder name.
 */
package com.miroro.fora.io;

import java.io.File;

public final class XdxfType implements DictionaryType {
	private int			typeId			= 3;
	private String		displayName		= "XDXF (XML) Dictionary";
	private String[]	extensions		= { "xdxf" };

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "XDXF";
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
