/*
 * Runs Snowball stemmers for a two-letter language code over a word and returns each distinct stem
 * that differs from the input. ALL_LANGS holds the supported codes and is sorted once at class
 * load so callers can binary-search it. The stem method picks one to three stemmers for the code
 * and applies each one repeatedly until its output stops changing.
 */
package com.miroro.fora;

import org.tartarus.snowball.SnowballProgram;
import org.tartarus.snowball.ext.ArmenianStemmer;
import org.tartarus.snowball.ext.BasqueStemmer;
import org.tartarus.snowball.ext.CatalanStemmer;
import org.tartarus.snowball.ext.DanishStemmer;
import org.tartarus.snowball.ext.DutchStemmer;
import org.tartarus.snowball.ext.EnglishStemmer;
import org.tartarus.snowball.ext.FinnishStemmer;
import org.tartarus.snowball.ext.FrenchStemmer;
import org.tartarus.snowball.ext.German2Stemmer;
import org.tartarus.snowball.ext.GermanStemmer;
import org.tartarus.snowball.ext.HungarianStemmer;
import org.tartarus.snowball.ext.IrishStemmer;
import org.tartarus.snowball.ext.ItalianStemmer;
import org.tartarus.snowball.ext.KpStemmer;
import org.tartarus.snowball.ext.LovinsStemmer;
import org.tartarus.snowball.ext.NorwegianStemmer;
import org.tartarus.snowball.ext.PorterStemmer;
import org.tartarus.snowball.ext.PortugueseStemmer;
import org.tartarus.snowball.ext.RomanianStemmer;
import org.tartarus.snowball.ext.RussianStemmer;
import org.tartarus.snowball.ext.SpanishStemmer;
import org.tartarus.snowball.ext.SwedishStemmer;
import org.tartarus.snowball.ext.TurkishStemmer;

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
		// Binary search needs sorted input, and the literal above is not in alphabetical order
		// ("hy" comes first).
		Arrays.sort(ALL_LANGS);
	}
	
	public static String [] stem(String str, String lang) {
		List<SnowballProgram> stemmers = new ArrayList<SnowballProgram>(4);
		// "EN" and "en" pick the same stemmers; an unsupported code adds no stemmers, so the
		// result is an empty array.
		lang = lang.toLowerCase();
		
		// 1) pick the stemmers for the language
		if("hy".equals(lang)) stemmers.add(new ArmenianStemmer());
		if("eu".equals(lang)) stemmers.add(new BasqueStemmer());
		if("ca".equals(lang)) stemmers.add(new CatalanStemmer());
		if("da".equals(lang)) stemmers.add(new DanishStemmer());
		// Dutch, English and German run several alternative algorithms, and each adds its own
		// stems to the shared set.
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
				// Each pass stems the previous output: if pass one turns the word into A and pass
				// two leaves A unchanged, A is added once and the loop stops.
				do{
					current = sp.getCurrent();
					sp.stem();
					next = sp.getCurrent();
					// Outputs equal to the input word are skipped, and the set drops duplicates
					// across passes and stemmers.
					if( !next.equals(str) )	stems.add(next);
				}while(!current.equals(next));
				
			} catch(Exception e) {
				e.printStackTrace();
				CandidateResolver.logError(e, sp.toString());
			}
		}
		// HashSet iteration order is unspecified, so the stems come back in no particular order.
		return stems.toArray(new String[stems.size()]);
	}

}
