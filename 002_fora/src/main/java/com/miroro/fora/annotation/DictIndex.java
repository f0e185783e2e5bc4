package com.miroro.fora.annotation;

import com.miroro.fora.app.DbReader;
import com.miroro.fora.dictformat.DictFormat;
import com.miroro.fora.ui.DictionaryInfo;

/**
 * A dictionary that can be looked up: its information, renderer and word index.
 */
public interface DictIndex {

    DictionaryInfo getInfo();

    DictFormat getFormat();

    /**
     * @return hash of the dictionary file and its information
     */
    long hash();

    DbReader getIndex();

    /**
     * Looks up the candidates of a request.
     * @param request the words to look for
     * @return the entry found, with rank -1 when nothing matched
     */
    DictionaryEntry query(NavigationRequest request);

    void close();
}
