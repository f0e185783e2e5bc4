/*
 * Holds one dictionary's descriptive fields as public mutable state. It converts its
 * cache-location fields to and from a DbConfig and derives a display string and a hash that is
 * used elsewhere as a color key.
 */
package com.miroro.fora.ui;

import java.util.Locale;

import com.miroro.fora.app.DbConfig;

/**
 * Wraps all the relevant information for a dictionary.
 */
public final class DictionaryInfo {
	public boolean enabled = false;
	public boolean hidden = false;
	public String name = "";	
	public String path = "";
	public Locale sourceLocale = Locale.ENGLISH; 
	public Locale targetLocale = Locale.ENGLISH;
	public int articleCount = 0;
	
	public String cachePath;
	public String indexName;
	public String version;
	public String checksum;
	
	public DictionaryInfo() { }
	
	public DictionaryInfo(boolean enabled, boolean hidden, String name, String path,
		Locale sourceLocale, Locale targetLocale, int articleCount,
		String cachePath, String indexName, String version, String checksum) {
		
		this.enabled = enabled;
		this.hidden = hidden;
		this.name = name;
		this.path = path;
		this.sourceLocale = sourceLocale;
		this.targetLocale = targetLocale;
		this.articleCount = articleCount;
		
		this.cachePath = cachePath;
		this.indexName = indexName;
		this.version = version;
		this.checksum = checksum;
	}
	
	/**
	 * Copies only the three cache fields: cachePath to parentPath, indexName to folderName and
	 * version to label; applyInfo does the reverse mapping.
	 */
	public final DbConfig toInfo() {
		DbConfig info = new DbConfig();
		info.parentPath = cachePath;
		info.folderName = indexName;
		info.label = version;
		
		return info;
	}
	
	public final void applyInfo(DbConfig info) {
		cachePath = info.parentPath;
		indexName = info.folderName;
		version = info.label;
	}
	
	public final String describe() {
		StringBuilder description = new StringBuilder();
		
		description.append(toString()).append("\n");
		description.append("Article Count: ").append(articleCount);
		
		return description.toString();
	}
	
	@Override
	public final String toString() {
		// Locale names are always given in English, whatever the default locale; for example, name
		// "X" with English and German gives "X, English-German".
		return name + ", " +
			sourceLocale.getDisplayName(Locale.ENGLISH) + "-" +
			targetLocale.getDisplayName(Locale.ENGLISH);
	}
	
	public final long contentHash() {
		// Adds int hash codes, so any overflow wraps before the result widens to long; enabled,
		// hidden and the cache fields are left out and never change the value.
		return name.hashCode() + path.hashCode() + sourceLocale.hashCode() +
			targetLocale.hashCode() + articleCount;
	}
}
