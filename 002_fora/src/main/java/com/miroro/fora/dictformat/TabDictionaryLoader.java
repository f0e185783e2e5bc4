/*
 * Imports a tab-separated text dictionary in which each non-empty line holds a key, a tab, and one
 * or more tab-separated values, read in the charset from the properties. Keys are lower-cased with
 * the source locale and values with the target locale before storing, and the returned info is
 * marked hidden with checksum "Plain".
 */
package com.miroro.fora.dictformat;

import com.miroro.fora.app.DbWriter;
import com.miroro.fora.app.AppController;
import com.miroro.fora.settings.SettingsStore;
import com.miroro.fora.ui.DictionaryInfo;
import com.miroro.fora.ui.DictionaryProperties;

import java.io.File;
import java.util.Scanner;

public final class TabDictionaryLoader extends DictReader {

	public TabDictionaryLoader(DbWriter context) {
		super(context);
	}

	public final DictionaryInfo loadTab(File file, DictionaryProperties properties, boolean false_dzip) {

		DictionaryInfo info = new DictionaryInfo();

		if (!database.init()) {
			SettingsStore.logInfo("Error Init. Database.");
			return info;
		}

		try {
			// assume we already know..
			info.name = properties.name;
			info.path = "< No Description Available >";
			info.sourceLocale = properties.sourceLocale;
			info.targetLocale = properties.targetLocale;

			int articleCount = 0;

			Scanner scanner = new Scanner(file, properties.encoding);
			while (scanner.hasNextLine()) {
				String entry = scanner.nextLine();
				if (!entry.isEmpty()) {
					// Splits at the first tab only; for example, "dog\tchien\tcabot" gives key
					// "dog" and values "chien" and "cabot". A non-empty line with no tab makes
					// substring throw, which ends the load through reportParseError.
					String k = entry.substring(0, entry.indexOf("\t"));
					String v = entry.substring(entry.indexOf("\t")+1);

					k = k.toLowerCase(properties.sourceLocale);
					v = v.toLowerCase(properties.targetLocale);

					database.addEntry(k, AppController.split(v, "\t"));
					articleCount += 1;
				}
			}

			scanner.close();

			info.articleCount = articleCount;

			info.checksum = "Plain";
			info.applyInfo(database.getInfo());
			info.hidden = true;

		} catch (Exception e) {
			reportParseError(e, database);
		}

		return info;
	}

}
