package com.miroro.fora.ui;

import com.miroro.fora.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Locale;
import java.util.Properties;

/**
 * A named, ordered list of dictionaries; the order is the lookup order. Stored as a UTF-8
 * properties file, one group of keys "dict.N.*" per dictionary.
 */
public final class Profile {
	public String name = "";
	public DictionaryInfo[] dictionaries = new DictionaryInfo[0];
	/**
	 * Position among the profiles, renumbered on every write.
	 */
	public int preferredIndex;
	/**
	 * Row selected in the dictionary manager, -1 for none; not stored.
	 */
	public int highlighted = -1;

	public final boolean load(File file) {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			p.load(in);
			String profileName = p.getProperty("name");
			int count = Integer.parseInt(p.getProperty("count"));
			DictionaryInfo[] list = new DictionaryInfo[count];
			for (int i = 0; i < count; i++) {
				String k = "dict." + i + ".";
				list[i] = new DictionaryInfo(
					Boolean.parseBoolean(p.getProperty(k + "enabled")),
					Boolean.parseBoolean(p.getProperty(k + "hidden")),
					p.getProperty(k + "name"), p.getProperty(k + "path"),
					Locale.forLanguageTag(p.getProperty(k + "sourceLocale")),
					Locale.forLanguageTag(p.getProperty(k + "targetLocale")),
					Integer.parseInt(p.getProperty(k + "articleCount")),
					p.getProperty(k + "cachePath"), p.getProperty(k + "indexName"),
					p.getProperty(k + "version"), p.getProperty(k + "checksum"));
			}
			preferredIndex = Integer.parseInt(p.getProperty("preferredIndex"));
			name = profileName;
			dictionaries = list;
			return name != null;
		} catch (Exception e) {
			SettingsStore.logStackTrace(e);
			return false;
		}
	}

	public final boolean save(File file) {
		Properties p = new Properties();
		p.setProperty("name", name);
		p.setProperty("preferredIndex", String.valueOf(preferredIndex));
		p.setProperty("count", String.valueOf(dictionaries.length));
		for (int i = 0; i < dictionaries.length; i++) {
			DictionaryInfo d = dictionaries[i];
			String k = "dict." + i + ".";
			p.setProperty(k + "enabled", String.valueOf(d.enabled));
			p.setProperty(k + "hidden", String.valueOf(d.hidden));
			p.setProperty(k + "name", d.name);
			p.setProperty(k + "path", d.path);
			p.setProperty(k + "sourceLocale", d.sourceLocale.toLanguageTag());
			p.setProperty(k + "targetLocale", d.targetLocale.toLanguageTag());
			p.setProperty(k + "articleCount", String.valueOf(d.articleCount));
			p.setProperty(k + "cachePath", String.valueOf(d.cachePath));
			p.setProperty(k + "indexName", String.valueOf(d.indexName));
			p.setProperty(k + "version", String.valueOf(d.version));
			p.setProperty(k + "checksum", String.valueOf(d.checksum));
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8")) {
			p.store(out, "Fora dictionary profile");
			return true;
		} catch (Exception e) {
			SettingsStore.logStackTrace(e);
			return false;
		}
	}
}
