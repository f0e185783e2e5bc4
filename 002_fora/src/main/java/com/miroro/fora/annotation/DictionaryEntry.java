package com.miroro.fora.annotation;

/**
 * The result of one request in one dictionary.
 */
public final class DictionaryEntry {
    public NavigationRequest request;
    public int rank; // index of the matched candidate, -1 when none matched
    public DictIndex source;
    public String[] definitions;

    public DictionaryEntry(NavigationRequest request, int rank, DictIndex source, String[] definitions) {
        this.request = request;
        this.rank = rank;
        this.source = source;
        this.definitions = definitions;
    }

    /**
     * How close the matched candidate is to the query, out of 5.
     * @return the rank of the matched candidate, 0 when none matched
     */
    public final int getExactness() {
        return rank == -1 ? 0 : request.ranks[rank];
    }
}
