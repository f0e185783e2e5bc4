/*
 * Runs one full-text search over the requested dictionaries, or the current profile's enabled
 * ones, that have options and a usable text index. For each dictionary it lowercases and tokenizes
 * the query in that dictionary's target locale and reuses candidates cached per language and token
 * list. It then calls owner.searchDictionary and reads the result back from the shared
 * owner.matchTokens field. A second pass runs only when the first found nothing and fallback is
 * allowed. Whatever happens, the finally block hands the collected records, possibly none, to the
 * callback and unregisters the task.
 */
package com.miroro.fora;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class FullTextSearchTask implements Runnable {
    private long taskId;
    private DictionaryView callback;
    private FullTextRequest request;
    final DictionaryManager owner;

    FullTextSearchTask(DictionaryManager owner, long taskId, DictionaryView callback, FullTextRequest request){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
        this.request = request;
    }

    public void run() {
        ProgressListener monitor = new ActiveSearchCheck(this.owner, this.taskId);
        ArrayList records = new ArrayList();

        try {
            this.owner.getDictionaries();
            long[] ids;
            if (this.request.requestedIds != null){
                ids = this.request.requestedIds;
            }else {
                ids = this.owner.currentProfile().getEnabledIds();
            }

            ArrayList searchable = new ArrayList(ids.length);
            long[] idArray = ids;
            int idCount = ids.length;

            for(int i = 0; i < idCount; ++i){
                long id = idArray[i];
                Dictionary dictionary = this.owner.findDictionary(id);
                // Dictionaries without options, or whose directory lacks a usable index for the
                // text files, are dropped here, so they count neither in progress nor in the empty
                // check.
                if (dictionary != null && dictionary.getOptions() != null && DictionaryIndex.isUsableIndex(dictionary.getDirectory().getAbsolutePath(), DictionaryIndex.textFiles)){
                    searchable.add(dictionary);
                }
            }

            HashMap candidateCache = new HashMap(searchable.size());
            if (searchable.size() == 0){
                this.owner.showStatus("No dictionaries supporting full-text search.");
            }else {
                records.ensureCapacity(searchable.size());
                File swapFile = new File(this.owner.path, "fts.swap");
                int count = searchable.size();
                // Counts the tokens of the query as given, before any locale lowercasing; zero
                // tokens ends the search with a status message and empty results.
                int tokenCount = TextUtils.tokenizeToList(this.request.query).size();
                if (tokenCount == 0){
                    this.owner.showStatus("Not searchable.");
                }else {
                    for(int pass = 0; pass < 2; ++pass){
                        this.callback.setProgress(0, count);
                        // Pass 0 is the last pass only when twoPass is off. In a two-pass search
                        // the first pass calls searchDictionary with true for !lastPass.
                        boolean lastPass = pass != 0 || !this.request.twoPass;

                        for(int i = 0; i < count; ++i){
                            // Checked before each dictionary; on cancellation only this loop
                            // breaks, and the check after it sees monitor.isCancelled and leaves
                            // the pass loop.
                            if (!SearchRegistry.isActive(this.taskId)){
                                break;
                            }

                            Dictionary dictionary = (Dictionary)searchable.get(i);
                            Locale locale = ((LocalDictionary)dictionary).targetLocale;
                            String language = locale.getLanguage();
                            ArrayList tokens = TextUtils.tokenizeToList(this.request.query.toLowerCase(locale));
                            // ArrayList equality and hashing go element by element, so
                            // dictionaries that share a language and token list reuse one
                            // candidate list; two German dictionaries build candidates only once.
                            ArrayList cacheKey = new ArrayList(tokens.size() + 1);
                            cacheKey.add(language);
                            cacheKey.addAll(tokens);
                            ArrayList candidates = (ArrayList)candidateCache.get(cacheKey);
                            if (candidates == null){
                                candidates = DictionaryIndex.buildCandidates(this.owner, tokens, this.request.strict, language);
                                candidateCache.put(cacheKey, candidates);
                            }

                            // Cleared first because searchDictionary reports through this shared
                            // field; without the reset, a previous dictionary's matches would be
                            // recorded again.
                            this.owner.matchTokens = null;
                            this.owner.searchDictionary(dictionary, tokens, !lastPass, candidates, this.request.limit, monitor, 16777216L, swapFile);
                            if (this.owner.matchTokens != null && this.owner.matchTokens.length != 0){
                                // Each record keeps whether it came from the last pass.
                                records.add(new EntryRecord(dictionary.getId(), language, dictionary.getName(), lastPass, this.owner.matchTokens));
                            }

                            this.callback.setProgress(i + 1, count);
                        }

                        this.callback.setProgress(count, count);
                        // Example: with twoPass on, the query "red apple" (two tokens), nothing
                        // found, fallback enabled and no cancellation, pass 1 runs with lastPass
                        // true. One token, any record, or fallback off stops after the first pass.
                        if (!this.request.twoPass || tokenCount <= 1 || records.size() != 0 || !this.request.fallbackEnabled || monitor.isCancelled()){
                            break;
                        }

                        // The status is shown only between passes, before the second one starts.
                        if (pass == 0 && this.request.announceFallback){
                            this.owner.showStatus("Searching freely...");
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Exceptions are only printed; the finally block still reports results.
            e.printStackTrace();
        } finally {
            // Runs on success, empty input and failure alike, so the callback always gets results,
            // possibly empty, then onRemoved, and the id leaves SearchRegistry last.
            String formatted = EntryRecord.formatWords(records, true);
            String[] lookupKeys = WordListEntry.buildLookupKeys(EntryRecord.toWordGroups(records));
            String[] distinct = EntryRecord.collectDistinct(records, false);
            String[] distinctAll = EntryRecord.collectDistinct(records, true);
            this.callback.onSearchResults(formatted, lookupKeys, distinct, distinctAll);
            this.callback.onRemoved(this.taskId);
            SearchRegistry.unregister(this.taskId);
        }

    }
}
