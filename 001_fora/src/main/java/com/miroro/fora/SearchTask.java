/*
 * Looks up a query in each dictionary, optionally limited to options.ids, and passes every hit to
 * the callback. Each owner.lookupInDictionary call reports through the shared owner.currentResult
 * field, which is cleared before the call and read after it. The main pass searches the candidate
 * words of the whole query. Only when it finds nothing does a word-by-word pass try each selected
 * word's candidates until one dictionary answers. Both passes stop at options.limit hits or when
 * the owner marks the task done, and the finally block always reports the done status through
 * setFlag.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

class SearchTask implements Runnable {
    private long taskId;
    private ArticleSearchCallback callback;
    private LookupRequest options;
    private String query;
    final DictionaryManager owner;

    SearchTask(DictionaryManager owner, long taskId, ArticleSearchCallback callback, LookupRequest options, String query){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
        this.options = options;
        this.query = query;
    }

    public void run() {
        this.callback.postTask(this.taskId, new FinishSearchTask(this.owner, this.taskId));
        // A one-element array passed to every lookupInDictionary call, so the same state is shared
        // by the main pass and the word-by-word pass.
        int[] state = new int[]{0};

        if (this.options.ids != null){
            // Sorts the caller's array in place, because binarySearch below needs ascending order.
            Arrays.sort(this.options.ids);
        }

        try {
            // Queries longer than 8192 characters skip both passes, but the flag is still set in
            // finally.
            if (this.query.length() <= 8192){
                Dictionary[] dictionaries = this.owner.getDictionaries();
                ArrayList candidates = this.owner.candidateWords(dictionaries, this.query);
                String[] words = Candidate.wordsOf(candidates);
                int found = 0;
                int count = dictionaries.length;

                Dictionary dictionary;
                for(int i = 0; i < count; ++i){
                    dictionary = dictionaries[i];
                    if (this.options.ids == null || Arrays.binarySearch(this.options.ids, dictionary.getId()) >= 0){
                        // Progress uses the index among all dictionaries, so skipped dictionaries
                        // still advance it.
                        this.callback.setProgress(i, count);
                        // Checked before each lookup: once found reaches the limit, no further
                        // dictionary is tried.
                        if (this.owner.isTaskDone(this.taskId) || found >= this.options.limit){
                            break;
                        }

                        this.owner.currentResult = null;
                        // Passes the dictionary index i and the shared state array.
                        this.owner.lookupInDictionary(dictionary, words, this.options, i, state);
                        if (this.owner.currentResult != null){
                            this.callback.onResult(this.owner.currentResult);
                            ++found;
                        }

                        this.callback.setProgress(i + 1, count);
                    }
                }

                // The fallback runs only when the main pass produced no result at all.
                if (found == 0){
                    ArrayList parts = new ArrayList();
                    parts.addAll(Arrays.asList(StringUtils.split(this.query)));
                    // A one-word query gets no fallback; an empty split leaves an empty selection
                    // and no lookups.
                    if (parts.size() != 1){
                        // Search at most the first 32 and the last 32 words
                        ArrayList selected = new ArrayList();
                        int headCount = 32;
                        int j;
                        int selectedCount;
                        // Example: 100 words give words 1 to 32 and 69 to 100; 40 words give all
                        // 40, since only 8 remain after the first 32; 20 words are all taken by
                        // the else branch.
                        if (parts.size() >= headCount){
                            for(j = 0; j < headCount; ++j){
                                selected.add(parts.get(0));
                                parts.remove(0);
                            }

                            int start;
                            if (parts.size() >= 32){
                                int tailCount = 32;
                                start = parts.size() - 32;

                                for(int k = 0; k < tailCount; ++k){
                                    selected.add(parts.get(start + k));
                                }
                            }else {
                                selected.addAll(parts);
                            }
                        }else {
                            selected.addAll(parts);
                        }

                        selectedCount = selected.size();

                        for(j = 0; j < selectedCount; ++j){
                            String word = (String)selected.get(j);
                            // Progress here counts selected words, not dictionaries.
                            this.callback.setProgress(j, selectedCount);
                            // The word-by-word results count against the same limit.
                            if (this.owner.isTaskDone(this.taskId) || found >= this.options.limit){
                                break;
                            }

                            ArrayList wordCandidates = this.owner.candidateWords(dictionaries, word);
                            Iterator iterator = wordCandidates.iterator();

                            // Candidates are tried in order until one gets a hit; a word with no
                            // hit anywhere adds nothing.
                            while(iterator.hasNext()){
                                Candidate candidate = (Candidate)iterator.next();
                                words = new String[]{candidate.word};
                                boolean matched = false;
                                Dictionary[] all = dictionaries;
                                int total = dictionaries.length;

                                for(int k = 0; k < total; ++k){
                                    Dictionary current = all[k];
                                    if (this.options.ids != null && Arrays.binarySearch(this.options.ids, current.getId()) < 0){
                                        continue;
                                    }

                                    // Leaves only the dictionary loop; each remaining candidate
                                    // then breaks here at once, and the word loop stops at its
                                    // next check.
                                    if (this.owner.isTaskDone(this.taskId)){
                                        break;
                                    }

                                    this.owner.currentResult = null;
                                    // Passes the word index j, where the main pass passed a
                                    // dictionary index.
                                    this.owner.lookupInDictionary(current, words, this.options, j, state);
                                    if (this.owner.currentResult != null){
                                        this.callback.onResult(this.owner.currentResult);
                                        ++found;
                                        // Stop at the first dictionary with a result
                                        matched = true;
                                        break;
                                    }
                                }

                                // One hit per word: the remaining candidates of this word are
                                // skipped.
                                if (matched){
                                    break;
                                }
                            }

                            this.callback.setProgress(j + 1, selectedCount);
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Errors are only printed; the finally block still reports the flag.
            e.printStackTrace();
        } finally {
            this.callback.setFlag(this.taskId, this.owner.isTaskDone(this.taskId));
        }

    }
}
