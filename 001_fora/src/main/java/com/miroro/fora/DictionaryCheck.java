package com.miroro.fora;

import java.io.File;
import java.util.Locale;

/**
 * Tells the importable dictionary formats apart by file name. Codes: 2 tab-separated text, 3 XDXF,
 * 4 dictd (.index with a .dict or .dict.dz beside it), 5 StarDict (.idx, .idx.gz), 6 DSL (.dsl,
 * .dsl.dz), 7 MediaWiki XML (.xml, .xml.bz2), 8 Hunspell (.aff with a .dic of the same name);
 * 0 for anything else. A compressed dictionary such as .idx.gz is a dictionary, not an archive.
 */
public class DictionaryCheck {

	public static int typeOf(File file) {
		String name = file.getName().toLowerCase(Locale.ENGLISH);
		if (name.endsWith(".txt")) return 2;
		if (name.endsWith(".xdxf")) return 3;
		if (name.endsWith(".index")) {
			String base = file.getName().substring(0, file.getName().length() - ".index".length());
			if (new File(file.getParentFile(), base + ".dict").isFile() || new File(file.getParentFile(), base + ".dict.dz").isFile()) return 4;
			return 0;
		}
		if (name.endsWith(".idx") || name.endsWith(".idx.gz")) return 5;
		if (name.endsWith(".dsl") || name.endsWith(".dsl.dz")) return 6;
		if (name.endsWith(".xml") || name.endsWith(".xml.bz2")) return 7;
		if (name.endsWith(".aff")) {
			String base = file.getName().substring(0, file.getName().length() - ".aff".length());
			return new File(file.getParentFile(), base + ".dic").isFile() ? 8 : 0;
		}
		return 0;
	}

	public static String typeName(int type) {
		switch (type) {
		case 2: return "Text";
		case 3: return "XDXF";
		case 4: return "DICT";
		case 5: return "StarDict";
		case 6: return "DSL";
		case 7: return "MediaWiki";
		case 8: return "Hunspell";
		default: return "Unknown";
		}
	}

	public static boolean isDictionary(File file) {
		return file.isFile() && typeOf(file) > 0;
	}
}
