/*
 * Builds the content items for the current history entry and hands them to the owner along with
 * the entry's id. Each dictionary match with a rank other than -1 becomes one item, numbered from
 * 0, and a closing END item is appended. Nothing happens if the owner is disposed or the history
 * is empty.
 */
package com.miroro.fora.browser2;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.DictionaryEntry;

final class ReloadEntriesRunnable implements Runnable {

    private ForaBrowser owner;

    ReloadEntriesRunnable(ForaBrowser owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.isDisposed())
            return;

        HistoryEntry entry = this.owner.history.current();
        if (entry != null) {
            ForaBrowser browser = this.owner;
            String id = entry.id;
            Dictionary dictionary = entry.dictionary;
            DictionaryEntry[] entries;
            int count = 0;
            DictionaryEntry entry1;
            // Counts only entries with a rank other than -1; the others get no item.
            for (int i = 0, multiplier = (entries = dictionary.matches).length; i < multiplier; i++)
                if ((entry1 = entries[i]).rank != -1)
                    count++;

            // The array needs one slot beyond the ranked matches for the closing item, so two
            // ranked matches give a length of 3.
            ++count; // Add the last one we'll make too.
            DictionaryItem[] dictEntries = new DictionaryItem[count];

            int idx = 0;
            for (int map = 0; map < dictionary.matches.length; map++) {
                if ((entry1 = dictionary.matches[map]).rank != -1) {
                    // The id string uses the index into all matches, so skipped matches leave
                    // gaps, as in DICT0 followed by DICT2.
                    dictEntries[idx] = new DictionaryItem(idx,
                            entry1.source.hash(),
                            entry1.source.getInfo().name,
                            "DICT" + map);
                    idx++;
                }
            }

            dictEntries[(count - 1)] = new DictionaryItem(idx,
                    -1L,
                    "END",
                    "LISTEND");

            browser.setContentItems(id, dictEntries);
        }
    }

}
