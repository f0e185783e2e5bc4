/*
 * Builds parallel arrays with one Locale per code from Locale.getISOLanguages, together with its
 * display language and TextUtils.displayName, and finds a language's index in that order.
 */
package com.miroro.fora;

import java.util.Locale;

public class LocaleList {
	private Locale[] locales;
	private String[] displayNames;
	private String[] nativeNames;

	public LocaleList() {
		loadLocales();
	}

	private void loadLocales() {
		String[] isoCodes = Locale.getISOLanguages();
		locales = new Locale[isoCodes.length];
		displayNames = new String[isoCodes.length];
		nativeNames = new String[isoCodes.length];

		for (int i = 0; i < isoCodes.length; i++) {
			Locale nextLocale = new Locale(isoCodes[i]);
			locales[i] = nextLocale;
			displayNames[i] = nextLocale.getDisplayLanguage();
			nativeNames[i] = TextUtils.displayName(nextLocale);
		}
	}

	public Locale[] getLocales() {
		return locales;
	}

	public String[] getNativeNames() {
		return nativeNames;
	}

	/**
	 * Matches on the lower-cased language code only, so country and variant are ignored. Returns
	 * the first match, or -1 if there is none.
	 */
	public int indexOfLanguage(Locale locale) {
		String currentLang = locale.getLanguage().toLowerCase();
		for (int i = 0; i < locales.length; i++) {
			if (locales[i].getLanguage().toLowerCase().equals(currentLang))
				return i;
		}
		return -1;
	}
}
