package com.miroro.fora.lists;

import java.text.DateFormat;
import java.util.Date;

/**
 * One browser tab ever opened in this session, for restoring closed tabs.
 */
public final class HistoryItem {
    public long key;
    public long created;
    public long destroyed = -1L; // -1 while the tab is open
    public String url;
    public String title;

    public HistoryItem(long key, long created) {
        this.key = key;
        this.created = created;
    }

    /**
     * @return the address and when the tab was closed
     */
    public final String describe() {
        return url + "\nClosed: " + DateFormat.getTimeInstance().format(new Date(destroyed));
    }
}
