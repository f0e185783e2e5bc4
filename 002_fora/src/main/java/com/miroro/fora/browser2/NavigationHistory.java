package com.miroro.fora.browser2;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.DictionaryEntry;
import com.miroro.fora.annotation.FileStore;
import com.miroro.fora.annotation.NavigationRequest;
import com.miroro.fora.tooltip.HtmlEscaper;
import com.miroro.fora.tooltip.TooltipTemplate;

import java.util.Vector;

/**
 * Bounded back/forward list of rendered entries; position is -1 exactly when the list is empty.
 */
public final class NavigationHistory {

    private int capacity;
    public Vector history;
    public int position = -1;
    public HistoryEntry pending = null;
    private int currentLevel;

    /**
     * The argument is ignored; it only exposes the private constructor.
     */
    public NavigationHistory(byte unused) {
        this();
    }

    private NavigationHistory() {
        capacity = 64;
        history = new Vector<>(64);
        position = -1;
        currentLevel = -1;
    }

    public final boolean push(NavigationRequest request, FileStore store, HtmlEscaper escaper,
            TextTransform textTransform, boolean editable) {
        // Initialize the current level
        if (currentLevel == -1) {
            currentLevel = store.store.activeIndex;
        }
        int depth;
        // If the level has changed, clear the stack and start over
        if (currentLevel != (depth = store.store.activeIndex)) {
            currentLevel = depth;
            clear();
        }

        // Create a new history entry and save the text
        HistoryEntry entry = new HistoryEntry();
        // The id is a random long, so two entries can in rare cases share an id; setRange then
        // picks the last match.
        entry.id = String.valueOf(request.session.random.nextLong());
        entry.text = request;
        // Let every analyzer of the store annotate the request.
        DictionaryEntry[] entries = new DictionaryEntry[store.store.activeIndexes.length];
        for (int i = 0; i < store.store.activeIndexes.length; i++) {
            entries[i] = store.store.activeIndexes[i].query(request);
        }
        // Generate an annotated text type.
        Dictionary dictionary = new Dictionary(request.word,
                entries,
                store.context.getIntSetting("ReorderWithStemDepth") == 1);
        entry.dictionary = dictionary;
        // The title is built from the default format after the text transform has been applied.
        entry.title = textTransform.transform(escaper.render(dictionary, new TooltipTemplate(), entry.id));
        // Optionally render a version with plain paragraph and line separators
        if (editable) {
            TooltipTemplate options;
            (options = new TooltipTemplate()).type = 0;
            options.entrySeparator = "\n\n";
            options.headerSeparator = "\n";
            entry.url = escaper.render(dictionary, options, entry.id);
        }
        // Only valid entries are recorded
        if (entry.dictionary.found) {
            // Put it in the current location
            position++;
            // Add the item at the index position (moving items starting at position right to make room
            history.add(position, entry);
            // Now make sure the queue isn't too big
            if (history.size() > capacity) {
                // If we're not at the end, then remove the last one
                if (position < history.size() - 1) {
                    history.remove(history.size() - 1);
                } else { // Otherwise current is the last one
                    history.remove(0);
                    // Iterate down the position to match the stack alteration
                    position--;
                }
            }
            // Return true as the request was added.
            pending = null;
            return true;
        }
        // Invalid entries are kept as pending and not recorded
        pending = entry;
        return false;
    }

    /**
     * Clears only the list; pending and the current level are kept.
     */
    public final void clear() {
        history.removeAllElements();
        position = -1;
    }

    public final void setRange(String id, int start, int end) {
        if (history.isEmpty())
            return;
        // Find the entry
        int item = -1;
        for (int i = 0; i < history.size(); i++) {
            // No break, so the last entry with a matching id wins.
            if (((HistoryEntry)history.get(i)).id.equals(id))
                item = i;
        }
        // If we got one, then set it's start and end.
        if (item != -1) {
            HistoryEntry entry;
            (entry = (HistoryEntry)history.get(item)).scrollX = start;
            entry.scrollY = end;
        }
    }

    public final boolean isEmpty() {
        return history.size() == 0;
    }

    /**
     * True only when an entry exists before the current one.
     */
    public final boolean hasPrevious() {
        return position > 0;
    }

    public final boolean hasNext() {
        return position < history.size() - 1;
    }

    public final HistoryEntry current() {
        if (history.isEmpty()) {
            return null;
        }
        return (HistoryEntry)history.get(position);
    }

}
