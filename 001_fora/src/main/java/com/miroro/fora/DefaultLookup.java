/*
 * Generates candidate base forms of a lowercase English word by stripping or rewriting suffixes
 * and prefixes. lookup runs maxPasses rounds. In each round, applySuffixRules runs on every word
 * from the previous round and adds Candidate objects through addStem to the shared results list.
 * Those candidates' words then seed the next round. Candidates from all rounds are returned
 * together, with weights lowered by the round number down to a floor of 1. The per-call state
 * lives in instance fields, so one lookup must finish before another starts on the same object.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class DefaultLookup extends CandidateResolver {
	
	/**
	 * Number of rounds lookup runs; the no-argument constructor uses 3.
	 */
	private final int maxPasses;
	private int currentPass;
	private String currentWord;
	/**
	 * Candidates of the current round only; addStem fills it, and lookup copies it into the call's
	 * result and clears it at the end of each round.
	 */
	private ArrayList results = new ArrayList(32);


	public DefaultLookup() {
		this(3);
	}

	
	public DefaultLookup(int passes) {
		maxPasses = passes;
		
	}
	
	
	@Override
	public String getName() {
		return "en";
	}
	
	
	@Override
	public Candidate[] lookup(SearchContext context, String word) {
		
		ArrayList all = new ArrayList(32);
		currentPass = 0;

		// seed the round with the given word:
		ArrayList round = new ArrayList();
		// The input is lowercased with the English locale so the all-lowercase rule strings below
		// match; the input itself is not added to the results directly.
		round.add(word.toLowerCase(Locale.ENGLISH));

		for (int pass = 0; pass < maxPasses; pass++) {
			currentPass = pass;
			
			for (Iterator iter = round.iterator(); iter.hasNext();) {
				currentWord = (String) iter.next();
				applySuffixRules();
			}
			all.addAll(results);

			// Each round's candidates become the next round's inputs, so a stem produced earlier
			// can lose a further affix in a later round. Candidates are not merged, so one word
			// may appear several times with different weights.
			round = new ArrayList(results.size());
			for (Candidate can5 : (ArrayList<Candidate>)results) {
				round.add(can5.word);
			}
			
			results.clear();
		}
		
		return (Candidate[])all.toArray(new Candidate[all.size()]);
		
	}


	
/**
 * Calls addStem once for each stem a matching rule yields, and several rules may fire for one
 * word. Example: "studies" takes the "ies" branch, giving "studi" and "study", and skips the plain
 * "s" and "es" rules in the else branch.
 */
private void applySuffixRules() {
	
	// -ed -ing -ly etc
	
	
	if (currentWord.endsWith("sses")) {
		addStem(5,2,null, 4);
	} else if (currentWord.endsWith("ies")) {
		addStem(5,2,null, 4);
		addStem(5,3,"y", 4);
	} else {
		if (currentWord.endsWith("s")) {
			if (currentWord.endsWith("'s")) {
				addStem(4,2,null, 4);
			} else {
				addStem(3,1,null, 4);
			}
		}
		if (currentWord.endsWith("es")) {
			addStem(4,2,null, 4);
		}
		if (currentWord.endsWith("ves")) {
			addStem(5,3,"f", 4);
		}
	}
	if (currentWord.endsWith("eed")) {
		addStem(5,1,null, 4);
	} else if (currentWord.endsWith("ied")) {
		addStem(5,3,"y", 4);
	} else {
		if (currentWord.endsWith("ed")) {
			addStem(4,1,null, 4);
			addStem(4,2,null, 4);
		}
		
		// charFromEnd offsets 2 and 3 are the two letters before "ed". In "stopped" both are "p",
		// so addStem(5,3) yields "stop".
		if (currentWord.length() > 5 && charFromEnd(currentWord,2) == charFromEnd(currentWord,3) && currentWord.endsWith("ed")) {
			addStem(5,3,null, 4);
		}
	}
	if (currentWord.endsWith("ing")) {
		addStem(5,3,"e", 4);
		addStem(5,3,null, 4);
	}
	// Same doubled-letter test before "ing": "running" has "n","n" at offsets 3 and 4 and yields
	// "run".
	if (currentWord.length() > 6 && charFromEnd(currentWord,3) == charFromEnd(currentWord,4) && currentWord.endsWith("ing")) {
		addStem(6,4,null, 4);
	}
	if (currentWord.endsWith("ily") || currentWord.endsWith("ity")) {
		addStem(5,3,"y", 4);
	} else {
		if (currentWord.endsWith("ly") || currentWord.endsWith("ty")) {
			addStem(4,2,null, 4);
			addStem(4,1,null, 4);
		}
	}

	// SECOND WORD GROUP:
	if (currentWord.endsWith("ational")) {
		// Rules from here carry weight 3, one below the inflection rules above. Example:
		// "relational" drops 5 characters and takes "e", giving "relate".
		addStem(8,5,"e", 3);
	}
	if (currentWord.endsWith("tional")) {
		addStem(7,2,null, 3);
	}
	if (currentWord.endsWith("ntion")) {
		addStem(7,4,"e", 3);
	}
	if (currentWord.endsWith("ption")) {
		addStem(7,5,"be", 3);
	}
	if (currentWord.endsWith("izer")) {
		addStem(5,1,null, 3);
	}
	if (currentWord.endsWith("ization")) {
		addStem(8,5,"e", 3);
	}
	if (currentWord.endsWith("ation")) {
		addStem(7,3,"e", 3);
	}
	if (currentWord.endsWith("ator")) {
		addStem(6,1,"e", 3);
	}
	if (currentWord.endsWith("alism")) {
		addStem(6,3,null, 3);
	}
	if (currentWord.endsWith("iveness") || currentWord.endsWith("fulness") || currentWord.endsWith("ousness")) {
		addStem(9,4,null, 3);
	}
	if (currentWord.endsWith("ality")) {
		addStem(6,3,null, 3);
	}
	if (currentWord.endsWith("ivity")) {
		addStem(6,3,"e", 3);
	}
	if (currentWord.endsWith("bility")) {
		addStem(8,5,"le", 3);
	}
	if (currentWord.endsWith("ology")) {
		addStem(7,5,null, 3);
		addStem(7,4,null, 3);
	}
	if (currentWord.endsWith("icate")) {
		addStem(7,3,null, 3);
	}
	if (currentWord.endsWith("ative")) {
		addStem(8,5,null, 3);
	}
	if (currentWord.endsWith("ative")) {
		addStem(8,3,"e", 3);
	}
	if (currentWord.endsWith("alize")) {
		addStem(7,3,null, 3);
	}
	if (currentWord.endsWith("icity")) {
		addStem(8,3,null, 3);
	}
	if (currentWord.endsWith("ical")) {
		addStem(5,2,null, 3);
	}
	if (currentWord.endsWith("ful")) {
		addStem(5,3,null, 4);
	}
	if (currentWord.endsWith("ness")) {
		addStem(6,4,null, 4);
	}
	
	// THIRD ORDER RULES:
	
	if (currentWord.endsWith("al")) {
		addStem(4,2,null, 4);
	}
	if (currentWord.endsWith("ance") || currentWord.endsWith("ence") || currentWord.endsWith("able") || currentWord.endsWith("ible") || currentWord.endsWith("ment")) {
		addStem(6,4,null, 3);
		addStem(6,4,"e", 3);
	}
	if (currentWord.endsWith("ic")) {
		addStem(4,2,null, 3);
	}
	if (currentWord.endsWith("ant") || currentWord.endsWith("ent")) {
		addStem(5,3,null, 3);
	}
	if (currentWord.endsWith("ement")) {
		addStem(8,5,null, 3);
	}
	if (currentWord.endsWith("sion") || currentWord.endsWith("tion")) {
		addStem(7,4,null, 3);
		addStem(7,4,"d", 3);
	}
	if (currentWord.endsWith("ism") || currentWord.endsWith("ate") || currentWord.endsWith("ous") || currentWord.endsWith("ive") || currentWord.endsWith("ize")) {
		addStem(5,3,null, 3);
	}
	if (currentWord.endsWith("ish")) {
		addStem(5,3,null, 4);
		addStem(5,3,"e", 4);
	}
	if (currentWord.endsWith("er")) {
		addStem(4,1,null, 3);
		addStem(4,2,null, 3);
	}
	if (currentWord.length() > 5 && charFromEnd(currentWord,2) == charFromEnd(currentWord,3) && currentWord.endsWith("er")) {
		addStem(5,3,null, 4);
	}
	if (currentWord.endsWith("ier")) {
		addStem(5,3,"y", 4);
	}
	if (currentWord.endsWith("est")) {
		addStem(5,2,null, 4);
		addStem(5,3,null, 4);
	}
	if (currentWord.length() > 6 && charFromEnd(currentWord,3) == charFromEnd(currentWord,4) && currentWord.endsWith("est")) {
		addStem(6,4,null, 4);
	}
	if (currentWord.endsWith("iest")) {
		addStem(6,4,"y", 4);
	}
	
	//====[ prefix rules ]===
	
	String[] prefixes = new String[]{"re", "de", "un", "kilo", "micro", "milli", "intra", "ultra", "mega", "nano", "pico", "pseudo"};

	for (String prefix : prefixes) {
		if (currentWord.startsWith(prefix + "-")) {
			// A hyphenated prefix is removed with its hyphen, and the same word also passes the
			// bare-prefix test below, which keeps the hyphen. Both need at least 6 characters:
			// "re-open" gives "open" and "-open", while "redo" gives nothing.
			addStem(6,-(prefix.length()+1),null, 2);
		}
		if (currentWord.startsWith(prefix)) {
			addStem(6,-prefix.length(),null, 2);
		}
	}
}


	
	
	/**
	 * Adds a Candidate only when currentWord has at least min characters, or whenever min is -1. A
	 * positive backofs cuts that many characters from the end; zero or negative cuts -backofs from
	 * the start. Then append is added and the weight drops by currentPass, floored at 1. For
	 * "cities", addStem(5,3,"y",4) gives "city" with weight 4 in round 0 and 2 in round 2.
	 */
	private void addStem(int min, int backofs, String append, int weight) {
		
		if (min == -1 || currentWord.length() >= min) {
			String w;
			if (backofs > 0) {
				w = currentWord.substring(0, currentWord.length() - backofs);
			}
			else {
				w = currentWord.substring(-backofs, currentWord.length());
			}
			if (append != null) {
				w += append;
			}
			results.add(new Candidate(w, Math.max(1, weight - currentPass)));
		}
	}
	

	
	/**
	 * Offset 0 is the last character. Callers check the length first, so the index stays in range.
	 */
	private char charFromEnd(String input, int offset) {
		return input.charAt(input.length() - offset - 1);
	}
	
}
