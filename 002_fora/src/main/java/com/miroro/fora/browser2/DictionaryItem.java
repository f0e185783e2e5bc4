package com.miroro.fora.browser2;

/**
 * One dictionary's part of a result page, as shown on the navigation bar: its element id and
 * where the part starts (x) and ends (y) on the page.
 */
public final class DictionaryItem {
    public int index;
    public long color;
    public String tooltip;
    public String elementId;
    public int x;
    public int y;

    public DictionaryItem(int index, long color, String tooltip, String elementId) {
        this.index = index;
        this.color = color;
        this.tooltip = tooltip;
        this.elementId = elementId;
    }
}
