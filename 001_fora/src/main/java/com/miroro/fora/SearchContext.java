package com.miroro.fora;

/**
 * What the candidate resolvers may ask of the manager: the installed hunspell dictionaries.
 */
public interface SearchContext {
    DictEntry[] getEntries();
}
