/*
 * Aggregates the five known dictionary formats held in TYPES. A file is identified by asking each
 * format in turn and taking the first whose accepts returns true; ids and type names are mapped
 * both ways, and parallel extension and name arrays are built for an SWT file dialog. The class is
 * itself a DictionaryType with id -1, the same value the lookups return when no format matches.
 */
package com.miroro.fora.io;

import java.io.File;

import common.util.file.names.NameFormatter;

public final class DictionaryFiles implements DictionaryType {
	/**
	 * Order matters: every lookup stops at the first matching type, so earlier entries take
	 * precedence.
	 */
	private static DictionaryType[]	TYPES		= { new FdicType(), new XdxfType(), new DictdType(), new StarDictType(), new PlainTextType() };

	private int						typeId		= -1;
	private String					displayName	= "All Supported Dictionaries";

	@Override
	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final String getTypeName() {
		return "SupportedDictionary";
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}

	@Override
	public final String[] getExtensions() {
		int count = 0;
		for (DictionaryType dictionaryType : TYPES)
			count += dictionaryType.getExtensions().length;
		// One extra slot holds "*" at the end, so six format extensions give seven entries.
		String[] extensions = new String[count + 1];
		int index = 0;
		for (DictionaryType dictionaryType : TYPES)
			for (String extension : dictionaryType.getExtensions())
				extensions[index++] = extension;
		extensions[count] = "*";
		return extensions;
	}

	public final String[] getSwtFilterExtensions() {
		String[] extensions = this.getExtensions();
		String[] swtFilterExtensions = new String[extensions.length + 1];
		String swtFilterExtension = "";
		// The result has one more slot than getExtensions. Index 0 joins every pattern except the
		// final "*.*", each prefixed with ";?", and substring(1) then drops the leading ";".
		// Indexes 1 onward hold "*.fdic" through "*.*", which lines up position by position with
		// getSwtFilterNames.
		for (int i = 0; i < extensions.length; i++) {
			String extension = "*." + extensions[i];
			swtFilterExtensions[i + 1] = extension;
			if (i != extensions.length - 1)
				swtFilterExtension += ";" + "?" + extension;
		}
		swtFilterExtensions[0] = swtFilterExtension.substring(1);
		return swtFilterExtensions;
	}

	public final String[] getSwtFilterNames() {
		int count = 0;
		for (DictionaryType dictionaryType : TYPES)
			count += dictionaryType.getExtensions().length;
		// Two extra slots hold the combined entry at index 0 and the all-files entry at the end,
		// so six extensions give eight names.
		String[] swtFilterNames = new String[count + 2];
		int index = 1;
		for (DictionaryType dictionaryType : TYPES)
			for (String extension : dictionaryType.getExtensions())
				swtFilterNames[index++] = dictionaryType.getDisplayName() + " (*." + extension + ")";
		swtFilterNames[0] = displayName;
		swtFilterNames[swtFilterNames.length - 1] = "All Files (*.*)";
		return swtFilterNames;
	}

	@Override
	public final boolean accepts(File dictionaryFile) {
		return isSupported(dictionaryFile);
	}

	public static boolean isSupported(File dictionaryFile) {
		if (getTypeIdFor(dictionaryFile) != -1)
			return true;
		return false;
	}

	public static int getTypeIdFor(File dictionaryFile) {
		for (DictionaryType dictionaryType : TYPES)
			if (dictionaryType.accepts(dictionaryFile))
				return dictionaryType.getTypeId();
		return -1;
	}

	public static String getDisplayNameFor(File dictionaryFile) {
		for (DictionaryType dictionaryType : TYPES)
			if (dictionaryType.accepts(dictionaryFile))
				return dictionaryType.getDisplayName();
		return "UNKNOWN";
	}

	public static String getDictionaryName(File dictionaryFile) {
		String name = dictionaryFile.getName();
		for (DictionaryType dictionaryType : TYPES)
			if (dictionaryType.accepts(dictionaryFile)) {
				switch (dictionaryType.getTypeId()) {
				// Case 3 is the XDXF type id; for that type the parent folder name is prefixed
				// before formatting.
				case 3:
					File targetFile = dictionaryFile;
					File parentFile = dictionaryFile.getParentFile();
					if (parentFile == null)
						name = targetFile.getName();
					else
						name = parentFile.getName() + File.separator + targetFile.getName();
					name = NameFormatter.formatName(name);
					break;
				default:
					name = NameFormatter.formatName(dictionaryFile.getName());
				}
				break;
			}
		// If no type accepts the file, the raw file name is returned unformatted.
		return name;
	}

	public static String getTypeNameById(int typeId) {
		for (DictionaryType dictionaryType : TYPES)
			if (dictionaryType.getTypeId() == typeId)
				return dictionaryType.getTypeName();
		return "UnknownDictionaryType";
	}

	public static int getTypeIdByName(String typeName) {
		for (DictionaryType dictionaryType : TYPES)
			if (dictionaryType.getTypeName().equals(typeName))
				return dictionaryType.getTypeId();
		return -1;
	}
}
