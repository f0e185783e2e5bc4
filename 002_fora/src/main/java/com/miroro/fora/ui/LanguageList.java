package com.miroro.fora.ui;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * All ISO languages, sorted by their English names; names and locales are parallel.
 */
final class LanguageList {
	final Locale[] locales;
	final String[] names;
	
	LanguageList() {
		String[] codes = Locale.getISOLanguages();
		locales = new Locale[codes.length];
		for (int i = 0; i < codes.length; i++)
			locales[i] = new Locale(codes[i]);
		Arrays.sort(locales, Comparator.comparing((Locale l) -> l.getDisplayLanguage(Locale.ENGLISH)));
		names = new String[locales.length];
		for (int i = 0; i < locales.length; i++)
			names[i] = locales[i].getDisplayLanguage(Locale.ENGLISH);
	}
	
	/**
	 * @return position of the locale's language, or of English when it is not listed
	 */
	final int indexOf(Locale locale) {
		for (int i = 0; i < locales.length; i++)
			if (locales[i].getLanguage().equals(locale.getLanguage()))
				return i;
		return locale.getLanguage().equals("en") ? 0 : indexOf(Locale.ENGLISH);
	}
}
