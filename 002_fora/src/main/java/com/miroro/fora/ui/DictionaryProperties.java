/*
 * Editable settings for one dictionary, with defaults, that print as a one-line summary.
 */
package com.miroro.fora.ui;

import java.util.Locale;

public final class DictionaryProperties {
	public boolean enabled = false;
	public String name = "Dictionary Name";
	public Locale sourceLocale = Locale.ENGLISH;
	public Locale targetLocale = Locale.ENGLISH;
	public String encoding = "UTF-8";
	public String note = "";
	
	@Override
	public final String toString() {
		// Uses the default locale's display names; with the defaults in an English locale this
		// gives "Dictionary Name, English > English, UTF-8, ".
		return name + ", " + sourceLocale.getDisplayName() +
			" > " + targetLocale.getDisplayName() +
			", " + encoding + ", " + note;
	}
}
