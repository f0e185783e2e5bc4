package com.miroro.fora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class DictLookup extends CandidateResolver {

	/**
	 * The language (or dictionary name) this resolver handles.
	 */
	final String name;

	DictLookup(String name){
		this.name = name;
	}

	@Override
    public String getName() {
	    return name;
    }

	@Override
	public Candidate [] lookup(final SearchContext sc, String term){
		// create candidates for our own lookup stage
		final List<Candidate> rv = new ArrayList<Candidate>();

		// Collect the dictionary entries matching our name
		DictEntry [] entries = sc.getEntries();
		List<DictEntry> matching = new ArrayList<DictEntry>(entries.length);
		for(DictEntry de : entries){
			// Dictionaries are chosen by language name, ignoring case.
			if(name.equalsIgnoreCase(de.language)){
				matching.add(de);
			}
		}

		// lookup for every possible hit
		for(DictEntry de : matching){
			try {
				DicFileImporter dfImp = de.getEngine();
				if(dfImp != null){
					if(dfImp.open()){
						PhraseLookup pl = new PhraseLookup(dfImp);
						List<LookupHit> hits = pl.lookup(term.toCharArray(), term.length());
						for(LookupHit lh : hits) rv.add(new Candidate(lh.getText(), 3));
					}
					// Closed even when open() returned false.
					dfImp.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
				CandidateResolver.logError(e, de.getName());
			}
		}

		// Perform stemming if this is a Snowball supported language
		if(	Arrays.binarySearch(Stemmer.ALL_LANGS, name.toLowerCase()) >= 0){
			String [] stems = Stemmer.stem(term, name);
			for(String stem : stems){
				rv.add(new Candidate(stem, 3));
			}
		}
		
		// Do a lookup based on our static list
		CandidateResolver match = null;
		for(CandidateResolver cr : CandidateResolver.PROVIDERS){
			if(cr.getName().equalsIgnoreCase(name)){
				match = cr;
				break;
			}
		}
		if(match != null){
			Collections.addAll(rv, match.lookup(sc, term));
		}
		
		// Collate words
		if(TextUtils.containsNonAlnum(term)){
			List<CharSequence> tokens = TextUtils.tokenize(term);
			
			List<String[]> combos = new ArrayList<String[]>(3);
			combos.add(new String[]{	tokens.get(0).toString(),
										tokens.get(tokens.size() - 1).toString()	});
			if(tokens.size() == 3){
				combos.add(new String[]{	tokens.get(0).toString(),
											tokens.get(1).toString()					});
				combos.add(new String[]{	tokens.get(1).toString(),
											tokens.get(2).toString()					});
			}
			
			for(String[] combo : combos){
				List<String[]> stuffToCombine = new ArrayList<String[]>();
				for(String w : combo){
					// look up each word on its own
					Candidate[] _cands = CandidateResolver.create(name).lookup(sc, w);
					// The raw word goes first so it pairs with every correction of the other word.
					Candidate[] cands = new Candidate[_cands.length + 1];
					cands[0] = new Candidate(w, 3);
					System.arraycopy(_cands, 0, cands, 1, _cands.length);

					// add the raw word, plus whatever corrections were applied
					stuffToCombine.add(Candidate.toStrings(cands));
				}

				// Cross product: 3 options for the first word and 4 for the second give 12
				// phrases.
				for(int i = 0; i < stuffToCombine.get(0).length; i++){
					for(int j = 0; j < stuffToCombine.get(1).length; j++){
						String phrase = stuffToCombine.get(0)[i] + " " + stuffToCombine.get(1)[j];
						rv.add(new Candidate(phrase, 3));
					}
				}
			}
		}

		// Sort by score
		List<Candidate> filtered = new ArrayList<Candidate>(rv.size());
		// The sort is stable, so equal scores keep insertion order and the first copy survives the
		// duplicate filter below.
		Collections.sort(rv, new ScoreComparator(this));

		// Filter out duplicates
		for(Candidate c : rv){
			// Duplicates are detected by Candidate.equals; this scan is quadratic in the candidate
			// count.
			if(!filtered.contains(c)){
				filtered.add(c);
			}
		}

		return filtered.toArray(new Candidate[filtered.size()]);
	}
}
