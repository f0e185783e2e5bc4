/*
 * Holds one navigation-history entry: its request, dictionary result, URL, page title and scroll
 * offsets. toString prints the request followed by the offsets as XxY.
 */
package com.miroro.fora.browser2;

import com.miroro.fora.annotation.Dictionary;
import com.miroro.fora.annotation.NavigationRequest;

public final class HistoryEntry
{
    public String id;
    public NavigationRequest text;
    public Dictionary dictionary;
    public String url;
    public String title;
    public int scrollX = 0;
    public int scrollY = 0;

    @Override
    public final String toString()
    {
        return this.text + " @ " + this.scrollX + "x" + this.scrollY;
    }
}
