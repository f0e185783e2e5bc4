package com.miroro.fora;

/**
 * Produces lookup candidates for a term, either through a dictionary lookup
 * or through one of the built-in providers.
 */
public abstract class CandidateResolver {
	
	/**
	 * Built-in resolvers matched by name in DictLookup after the dictionary and stemming stages.
	 */
	public static final CandidateResolver []
					PROVIDERS = { new DefaultLookup() };

	public static CandidateResolver create(String dictName){
		return new DictLookup(dictName);
	}

	/**
	 * Every caller's failure goes through here with the same "Stemming" prefix, including
	 * dictionary file errors.
	 */
	public static void logError(Throwable t, String msg) {
		System.err.println("Error in Stemming: " + t.toString() + " (" + msg + ")");
	}

	public abstract String getName();

	public abstract Candidate [] lookup(SearchContext sc, String query);

}
