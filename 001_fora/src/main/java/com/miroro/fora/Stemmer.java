package com.miroro.fora;

import com.miroro.fora.libs.snowball.SnowballProgram;
import com.miroro.fora.libs.snowball.ext.ArmenianStemmer;
import com.miroro.fora.libs.snowball.ext.BasqueStemmer;
import com.miroro.fora.libs.snowball.ext.CatalanStemmer;
import com.miroro.fora.libs.snowball.ext.DanishStemmer;
import com.miroro.fora.libs.snowball.ext.DutchStemmer;
import com.miroro.fora.libs.snowball.ext.EnglishStemmer;
import com.miroro.fora.libs.snowball.ext.FinnishStemmer;
import com.miroro.fora.libs.snowball.ext.FrenchStemmer;
import com.miroro.fora.libs.snowball.ext.German2Stemmer;
import com.miroro.fora.libs.snowball.ext.GermanStemmer;
import com.miroro.fora.libs.snowball.ext.HungarianStemmer;
import com.miroro.fora.libs.snowball.ext.IrishStemmer;
import com.miroro.fora.libs.snowball.ext.ItalianStemmer;
import com.miroro.fora.libs.snowball.ext.KpStemmer;
import com.miroro.fora.libs.snowball.ext.LovinsStemmer;
import com.miroro.fora.libs.snowball.ext.NorwegianStemmer;
import com.miroro.fora.libs.snowball.ext.PorterStemmer;
import com.miroro.fora.libs.snowball.ext.PortugueseStemmer;
import com.miroro.fora.libs.snowball.ext.RomanianStemmer;
import com.miroro.fora.libs.snowball.ext.RussianStemmer;
import com.miroro.fora.libs.snowball.ext.SpanishStemmer;
import com.miroro.fora.libs.snowball.ext.SwedishStemmer;
import com.miroro.fora.libs.snowball.ext.TurkishStemmer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Stemmer {

	// sorted in the static block below, so it can be binary searched
	public static final String [] ALL_LANGS = {
		"hy",
		"eu",
		"ca",
		"da",
		"nl",
		"en",
		"fi",
		"fr",
		"de",
		"hu",
		"ga",
		"it",
		"no",
		"pt",
		"ro",
		"ru",
		"es",
		"sv",
		"tr"
	};

	static {
		// The array is public and binary searched by DictLookup, so new codes can go in any order
		// here but must not be added after this sort runs.
		Arrays.sort(ALL_LANGS);
	}
	
	/**
	 * Returns the distinct stems of str found by every stemmer chosen for lang; the input itself
	 * is never among them. An unknown code gives an empty array, and a null lang throws.
	 */
	public static String [] stem(String str, String lang) {
		List<SnowballProgram> stemmers = new ArrayList<SnowballProgram>(4);
		// Lower-casing uses the default locale, so a code such as "TR" may not match under some
		// locales.
		lang = lang.toLowerCase();
		
		// 1) pick the stemmers for the language
		if("hy".equals(lang)) stemmers.add(new ArmenianStemmer());
		if("eu".equals(lang)) stemmers.add(new BasqueStemmer());
		if("ca".equals(lang)) stemmers.add(new CatalanStemmer());
		if("da".equals(lang)) stemmers.add(new DanishStemmer());
		// Some languages run more than one algorithm; each one's stems are merged into the same
		// set, so duplicates across stemmers collapse.
		if("nl".equals(lang)){ stemmers.add(new DutchStemmer());
							   stemmers.add(new KpStemmer());	}
		if("en".equals(lang)){ stemmers.add(new EnglishStemmer());
							   stemmers.add(new LovinsStemmer());
							   stemmers.add(new PorterStemmer()); }
		if("fi".equals(lang)) stemmers.add(new FinnishStemmer());
		if("fr".equals(lang)) stemmers.add(new FrenchStemmer());
		if("de".equals(lang)){ stemmers.add(new GermanStemmer());
							   stemmers.add(new German2Stemmer()); }
		if("hu".equals(lang)) stemmers.add(new HungarianStemmer());
		if("ga".equals(lang)) stemmers.add(new IrishStemmer());
		if("it".equals(lang)) stemmers.add(new ItalianStemmer());
		if("no".equals(lang)) stemmers.add(new NorwegianStemmer());
		if("pt".equals(lang)) stemmers.add(new PortugueseStemmer());
		if("ro".equals(lang)) stemmers.add(new RomanianStemmer());
		if("ru".equals(lang)) stemmers.add(new RussianStemmer());
		if("es".equals(lang)) stemmers.add(new SpanishStemmer());
		if("sv".equals(lang)) stemmers.add(new SwedishStemmer());
		if("tr".equals(lang)) stemmers.add(new TurkishStemmer());
		
		// 2) actually do the stemming, repeating until the stem no longer changes
		Set<String> stems = new HashSet<String>(8);
		for(SnowballProgram sp : stemmers){
			try {
				sp.setCurrent(str);
				String current = null;
				String next = null;
				// Stems again on its own output until a pass leaves the word unchanged, so stems
				// of stems are collected too. A stemmer that cycles between forms would never end.
				do{
					current = sp.getCurrent();
					sp.stem();
					next = sp.getCurrent();
					// Every intermediate form is kept, not just the final one, as long as it
					// differs from the original word.
					if( !next.equals(str) )	stems.add(next);
				}while(!current.equals(next));
				
			} catch(Exception e) {
				e.printStackTrace();
				CandidateResolver.logError(e, sp.toString());
			}
		}
		// Order follows the HashSet, so callers must not rely on it.
		return stems.toArray(new String[stems.size()]);
	}

}
