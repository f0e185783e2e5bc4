/*
 * Describes plain-text dictionaries, id 2, with the extensions dic and txt. accepts checks the
 * file name only, case-sensitively.
 */
package com.miroro.fora.io;

import java.io.File;

public final class PlainTextType implements DictionaryType {
	private int			typeId			= 2;
	private String		displayName		= "Plain Dictionary";
	private String[]	extensions		= { "dic", "txt" };

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "PlainText";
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
		String name = dictionaryFile.getName();
		// Only the two array entries are tested here, so an extension appended to the array would
		// appear in file dialogs but would not be accepted.
		if (name.endsWith("." + extensions[0]) || name.endsWith("." + extensions[1]))
			return true;
		return false;
	}
}
