package com.miroro.fora.lists;

import com.miroro.fora.browser.AppContext;

import java.io.File;

/**
 * The search engines of the Search menu (address templates), kept in "searchengines.txt" of the
 * configuration folder.
 */
public final class SearchEngineList extends EntryList {

    public SearchEngineList(AppContext window) {
        super(window, "Search Engine", new File(window.settings.configDir, "searchengines.txt"), new Entry[] {
                new Entry("Wikipedia", "https://en.wikipedia.org/w/index.php?search="),
                new Entry("Wiktionary", "https://en.wiktionary.org/w/index.php?search=") });
    }
}
