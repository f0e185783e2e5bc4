/*
 * A Dictionary described by a language and a country and stored in its own directory. The
 * directory constructor reads hunspell.properties there through fromProperties, and toProperties
 * writes the same keys back. load creates a DicFileImporter and unload drops it, and isLoaded
 * tests for that importer. findMatches adds nothing and lookup returns null. The display name
 * comes from the locale.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DictEntry extends Dictionary {

	/**
	 * Base path for the properties file, the importer, getDirectory and delete.
	 */
	private String directory;

	public String language;
	public String country;

	public int articleCount;
	private static final ArticleFormatter FORMAT = new PlainFormatter();
	/**
	 * Null means unloaded; load and unload only set or clear this reference.
	 */
	private DicFileImporter engine = null;

	
	public DicFileImporter getEngine() { return engine; }
	
	/**
	 * Fields parsed before any failure in fromProperties keep their new values; the boolean result
	 * is ignored here.
	 */
	public DictEntry(String directory) {
		this.directory = directory;
		DictionaryFile properties = FileUtils.loadDictionary(new File(directory, "hunspell.properties"));
		this.fromProperties(properties);
	}

	/**
	 * The first argument becomes language and the second becomes country. The id then mixes
	 * hashCode(), which already uses both fields, with the third argument's hash: Arrays.hashCode
	 * of {a, b} is 31*(31+a)+b.
	 */
	public DictEntry(String localeTag, String id, String country) {
		this.language = localeTag;
		this.country = id;
		// Explicit id from this entry's hash and the given key
		this.id = Arrays.hashCode(new int[] { hashCode(), country.hashCode() });
	}
	
	/**
	 * Idempotent; once an importer exists it is reused, and the result is true in every case.
	 */
	@Override public boolean load() {
		if(isLoaded()) {
			return true;
		}

		engine = new DicFileImporter(directory);
		
		return true;
	}

	@Override public String getTypeName() { return "Hunspell"; }

	@Override public String getName() {
		return formatName();
	}

	@Override public String getDisplayName(boolean textOnly) {
		return formatName();
	}
	@Override public String getDescription() { return "Hunspell Dictionary."; }

	@Override public int getArticleCount() { return articleCount; }

	@Override public void findMatches(ArrayList results, String query, int maxResults, int index) {
	}

	@Override public LabeledValues lookup(String[] articles, int index) {
		return null;
	}

	@Override public ArticleFormatter getFormat() { return FORMAT; }


	@Override public boolean isLoaded() { return engine != null; }

	@Override public String getLanguage2() {
		// Goes through Locale so the stored language code is normalised, for example lowercased.
		return (new Locale(language)).getLanguage();
	}

	@Override public void unload() {
		if(!isLoaded()) {
			return;
		}

		engine = null;
	}


	/**
	 * fromProperties reads these same four keys back, using -1 for a missing id and 0 for a
	 * missing articleCount.
	 */
	public DictionaryFile toProperties() {
		DictionaryFile properties = new DictionaryFile();
		
		properties.setProperty("id", String.valueOf(this.id));
		properties.setProperty("language", this.language);
		properties.setProperty("country", this.country);
		properties.setProperty("articleCount", String.valueOf(this.articleCount));
		
		return properties;
	}

	/**
	 * Returns false on any parse error after printing the stack trace. Fields assigned before the
	 * error are not rolled back.
	 */
	public boolean fromProperties(DictionaryFile properties) {
		try {
			this.id = Long.parseLong(properties.get("id", "-1"));
			this.language = properties.getProperty("language");
			this.country = properties.getProperty("country");
			this.articleCount = Integer.parseInt(properties.get("articleCount", "0"));
			return true;		
		} catch(Exception E) {
			E.printStackTrace();
			return false;
		}
	}


	/**
	 * The importer is released before the directory tree is removed.
	 */
	public void delete() {

		unload();

		FileUtils.deleteRecursively(new File(directory));
	}

	@Override public boolean isGroup() {
		return false;
	}

	@Override public String getAlternateName() { return null; }

	@Override public File getDirectory() {
		return new File(directory);
	}

	/**
	 * Points at a file inside the directory, named by the first entry of
	 * DicFileImporter.DICT_FILE_NAMES.
	 */
	public File getParentFolder() {
		return new File(getDirectory(), DicFileImporter.DICT_FILE_NAMES[0]);
	}

	private String formatName() {
		Locale locale = new Locale(language, country);
		return "Hunspell (" + TextUtils.localeTag(locale) + ")";
	}

	/**
	 * Needs super.equals, which means the same class and id, plus equal country and language. A
	 * null field equals only a null field.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		DictEntry that = (DictEntry)o;
		if (country != null) {
			if (!country.equals(that.country)) return false;
		}
		else if (that.country != null) return false;
		if (language != null) {
			if (!language.equals(that.language)) return false;
		}
		else if (that.language != null) return false;
		return true;
	}

	/**
	 * Built from language and country only, so objects equal under equals share a hash. Both
	 * fields null gives 0.
	 */
	public int hashCode() {
		int $result = language != null ? language.hashCode() : 0;
		$result = 31 * $result + (country != null ? country.hashCode() : 0);
		return $result;
	}

}
