package com.miroro.fora.lists;

import com.miroro.fora.browser.AppContext;

import java.io.File;

/**
 * The user's bookmarks, kept in "bookmarks.txt" of the configuration folder.
 */
public final class BookmarkList extends EntryList {

    public BookmarkList(AppContext window) {
        super(window, "Bookmark", new File(window.settings.configDir, "bookmarks.txt"), new Entry[0]);
    }
}
