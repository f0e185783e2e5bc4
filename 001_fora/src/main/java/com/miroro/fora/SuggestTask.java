/*
 * Builds completion names for request.query from all loaded dictionaries and delivers them with
 * onNames, always followed by onId in finally. The query is tried in several variants: trimmed to
 * alphanumerics, and lowercased in each local dictionary's source language. Local dictionaries are
 * searched with every variant, other dictionaries with the raw query only. When the owner marks
 * the task done, the list is emptied instead of sorted, so onNames still runs, with no names.
 */
package com.miroro.fora;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

class SuggestTask implements Runnable {
    private long taskId;
    private TaskDispatcher callback;
    private SuggestRequest request;
    final DictionaryManager owner;

    SuggestTask(DictionaryManager owner, long taskId, TaskDispatcher callback, SuggestRequest request){
        this.owner = owner;
        this.taskId = taskId;
        this.callback = callback;
        this.request = request;
    }

    public void run() {
        this.callback.postTask(this.taskId, new FinishSuggestTask(this.owner, this.taskId));

        try {
            // A null query, or one longer than 8192 characters, returns EMPTY at once; finally
            // still calls onId.
            if (this.request.query == null || this.request.query.length() > 8192){
                this.callback.onNames(DictionaryManager.EMPTY);
                return;
            }

            Dictionary[] dictionaries = this.owner.getDictionaries();
            ArrayList variants = new ArrayList(8);
            // The first variant is not lowercased. Later ones are added only if not already
            // present, so two English dictionaries add the lowered query once.
            variants.add(StringUtils.trimToAlnum(this.request.query));
            Dictionary[] all = dictionaries;
            int count = dictionaries.length;

            int index;
            for(index = 0; index < count; ++index){
                Dictionary dictionary = all[index];
                if (this.owner.isTaskDone(this.taskId)){
                    break;
                }

                if (dictionary instanceof LocalDictionary){
                    String language = ((LocalDictionary)dictionary).sourceLocale.getLanguage();
                    String lowered = this.request.query.toLowerCase(new Locale(language));
                    if (!variants.contains(lowered)){
                        variants.add(lowered);
                    }
                }
            }

            ArrayList suggestions = new ArrayList(256);

            outer:
            for(index = 0; index < dictionaries.length; ++index){
                Dictionary dictionary = dictionaries[index];
                if (this.owner.isTaskDone(this.taskId)){
                    break;
                }

                if (dictionary.isLoaded()){
                    if (dictionary.isLocal()){
                        Iterator iterator = variants.iterator();

                        // This loop ends only through continue outer or break outer, so a local
                        // dictionary never reaches the raw-query call below.
                        while(true) {
                            if (!iterator.hasNext()){
                                continue outer;
                            }

                            String variant = (String)iterator.next();
                            if (this.owner.isTaskDone(this.taskId)){
                                break outer;
                            }

                            this.owner.collectMatches(dictionary, suggestions, variant, this.request.flags, 20);
                        }
                    }

                    this.owner.collectMatches(dictionary, suggestions, this.request.query, this.request.flags, 20);
                }
            }

            // A done task yields an empty names array rather than partial results.
            if (this.owner.isTaskDone(this.taskId)){
                suggestions.clear();
            }else {
                Collections.sort(suggestions, new SortComparator(this.request.query));
            }

            String[] names = SortableEntry.namesOf(suggestions);
            this.callback.onNames(names);
            // This return still runs finally, as do the early return and any exception, so onId is
            // called on every path.
            return;
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.callback.onId(this.taskId);
        }

    }
}
